/*
 * Generic RecyclerView adapter where a subclass supplies only a layout id per view type and a
 * convert callback that fills a row. onCreateViewHolder inflates that layout into a VH, and
 * onBindViewHolder hands the VH, the item at that position and the position to convert. The VH
 * keeps a per-row cache of child views keyed by id, so repeated lookups during binding hit the
 * SparseArray instead of the view tree. Its setters fetch the view through that cache, apply the
 * value only when it is non-null or non-zero, and return the view so callers can keep configuring
 * it.
 */
package com.melvolor.leahy.driver.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvolor.leahy.driver.ui.CircleImageView;

import java.util.List;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH> {
    /**
     * The caller's list is kept by reference, so changes to it appear after a notify call without
     * being passed in again.
     */
    private List<T> mDatas;

    /**
     * Called on every bind, including rebinds of recycled holders, so it must set every field it
     * cares about.
     */
    public abstract void convert(VH holder, T item, int position);

    /**
     * Receives the viewType RecyclerView asks for; without a getItemViewType override this is
     * always 0.
     */
    public abstract int getLayoutId(int viewType);

    public QuickAdapter(List<T> list) {
        this.mDatas = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return VH.get(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, this.mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so the count tracks whatever the caller has added or
        // removed.
        return this.mDatas.size();
    }

    /**
     * Wraps one inflated row and caches its child views; each recycled holder keeps its own cache.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private View mConvertView;
        /**
         * Maps view id to the found view; it fills lazily on first access to each id.
         */
        private SparseArray<View> mViews;

        private VH(View view) {
            super(view);
            this.mConvertView = view;
            this.mViews = new SparseArray<>();
        }

        public static VH get(ViewGroup parent, int layoutId) {
            // Inflating with the parent but attachToRoot false gives the root the parent's layout
            // params, while RecyclerView does the attaching itself.
            return new VH(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        // Looks the view up once and caches it by id
        public <T extends View> T getView(int id) {
            // The cast is unchecked, so asking for the wrong view type fails only where the caller
            // assigns the result.
            T cached = (T) this.mViews.get(id);
            if (cached == null) {
                T found = this.mConvertView.findViewById(id);
                // If the id is not in the row, null is stored, and because a stored null reads
                // back the same as no entry, the tree is searched again on every later call.
                this.mViews.put(id, found);
                return found;
            }
            return cached;
        }

        public TextView setTextView(int id, CharSequence text) {
            TextView textView = getView(id);
            // A null text leaves the previous text in place, which on a recycled row means the old
            // item's text stays visible.
            if (text != null) {
                textView.setText(text);
            }
            return textView;
        }

        public ImageView setImageView(Activity activity, int id, Object path, int defaultValue) {
            ImageView imageView = getView(id);
            if (path != null) {
                // Glide ties the request to the activity's lifecycle and shows the defaultValue
                // drawable if loading fails; a null path skips loading and keeps the old image.
                Glide.with(activity).load(path).apply(new RequestOptions().error(defaultValue)).into(imageView);
            }
            return imageView;
        }

        public ImageView setImageView(Activity activity, int id, Object path) {
            ImageView imageView = getView(id);
            if (path != null) {
                Glide.with(activity).load(path).into(imageView);
            }
            return imageView;
        }

        public ImageView setImageView(int id, int resId) {
            ImageView imageView = getView(id);
            // Zero is treated as "no resource" and leaves the current image untouched.
            if (resId != 0) {
                imageView.setImageResource(resId);
            }
            return imageView;
        }

        public ImageView setImageView(int id) {
            return getView(id);
        }

        public CircleImageView setCircleImageView(int id, int resId) {
            CircleImageView circleImageView = getView(id);
            if (resId != 0) {
                circleImageView.setImageResource(resId);
            }
            return circleImageView;
        }

        public CircleImageView setCircleImageView(Activity activity, int id, Object path, int defaultValue) {
            CircleImageView circleImageView = getView(id);
            if (path != null) {
                Glide.with(activity).load(path).apply(new RequestOptions().error(defaultValue)).into(circleImageView);
            }
            return circleImageView;
        }

        public Button setButton(int id, String text) {
            Button button = getView(id);
            if (text != null) {
                button.setText(text);
            }
            return button;
        }

        public RelativeLayout setRelativeLayout(int id) {
            return getView(id);
        }

        public LinearLayout setLinearLayout(int id) {
            return getView(id);
        }

        public CheckBox setCheckBox(int id) {
            return getView(id);
        }

        public CardView setCardView(int id) {
            return getView(id);
        }

        public EditText setEditText(int id) {
            return getView(id);
        }
    }
}
