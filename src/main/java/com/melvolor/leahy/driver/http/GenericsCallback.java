/*
 * Turns an OkHttp response body into a typed object. It reads the body as text and passes it to
 * the supplied serializer, along with the class taken from the subclass's type argument.
 */
package com.melvolor.leahy.driver.http;

import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

/**
 * OkHttp回调：把返回的字符串交给 IGenericsSerializator 解析成 T。
 * T 取自匿名子类的泛型参数，所以只能以 new GenericsCallback<Bean>(..) { } 的形式使用。
 */
public abstract class GenericsCallback<T> extends Callback<T> {

    private IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        // Type argument 0 must be a plain class. A parameterized one, such as JsonResultArray<X>,
        // is not a Class, and the cast throws.
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return mGenericsSerializator.transform(string, entityClass);
    }
}
