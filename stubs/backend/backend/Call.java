// Stand-in for the driver app's backend server: one request — its form fields (urlencoded or multipart)
// and uploaded files.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {

    final String path;
    final Map<String, String> params = new HashMap<>();
    /** multipart 文件, 以上传文件名为键 */
    final Map<String, byte[]> files = new HashMap<>();

    Call(String path, String contentType, byte[] body) throws UnsupportedEncodingException {
        this.path = path;
        if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(contentType, body);
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    params.put(URLDecoder.decode(pair, "UTF-8"), "");
                } else {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    String param(String key) {
        return params.get(key);
    }

    /** 请求所带 token 对应的司机, 没有时为 null */
    JSONObject driver() {
        return Backend.driver(Backend.tokenDriver(params.get("token")));
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and turned back into bytes
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = all.split("--" + Pattern.quote(boundary));
        for (String part : parts) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = new String(part.substring(0, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String data = part.substring(headEnd + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(head);
            Matcher filename = FILENAME.matcher(head);
            if (filename.find()) {
                files.put(filename.group(1), bytes);
            } else if (name.find()) {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
