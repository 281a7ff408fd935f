package com.ixririo.carclient.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixririo.carclient.R;
import com.ixririo.carclient.image.GlideImageLoader;

import java.util.List;

/**
 * Editable picture grid of the upload screens (layout recycler_item_load_list). Items are uploaded
 * picture URLs; the literal "null" is an empty slot drawn as an "add picture" tile. A slot can show
 * an upload spinner until its picture arrives.
 */
public class UpLoadImgAdapter extends LoadImgAdapter {

    /**
     * Data position whose spinner is showing, or -1.
     */
    private int progressPosition = -1;

    public UpLoadImgAdapter(Context context, int layoutResId, List<String> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.itemView.setTag(type);
        bindLabel(helper);
        ImageView imageView = helper.getView(R.id.iv_item_bigpic);
        if (item == null || "null".equals(item)) {
            // Drops a load still pending for the picture this recycled row showed before.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.img_order_default);
        } else {
            GlideImageLoader.getInstance().displayImage(helper.itemView.getContext(), item,
                    R.drawable.img_order_default, imageView);
        }
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        setProgressVisible(helper, position == progressPosition);
    }

    /**
     * Shows (or hides) the upload spinner on the row at position; holder is that row.
     */
    public void showProgress(BaseViewHolder holder, boolean show, int position) {
        progressPosition = show ? position : -1;
        setProgressVisible(holder, show);
    }

    /**
     * Hides every spinner, e.g. after a failed upload.
     */
    public void resetProgress() {
        progressPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Puts the uploaded picture into the row (holder) whose spinner was showing, then redraws the
     * grid so that a slot the caller appended to the list appears too. The caller has already
     * stored url in the list.
     */
    public void loadImage(BaseViewHolder holder, String url) {
        progressPosition = -1;
        if (holder != null) {
            setProgressVisible(holder, false);
            ImageView imageView = holder.getView(R.id.iv_item_bigpic);
            GlideImageLoader.getInstance().displayImage(holder.itemView.getContext(), url,
                    R.drawable.img_order_default, imageView);
        }
        notifyDataSetChanged();
    }

    private static void setProgressVisible(BaseViewHolder holder, boolean visible) {
        if (holder == null) {
            return;
        }
        View progress = holder.getView(R.id.pb_progress);
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
