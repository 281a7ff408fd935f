/*
 * Full-screen image viewer that pages through a list of image paths passed in the starting Intent.
 * onCreate reads the list, the start position and the flags, then a ViewPager backed by
 * ImagePagerAdapter shows one zoomable image per page. onPageSelected keeps position, the
 * "n/total" title and currentImagePath in step, so the delete and download buttons act on the
 * visible image. In delete mode only the delete button shows, and removing an image edits a saved
 * user preference; otherwise only the download button shows.
 */
package com.ixririo.carclient.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
import com.ixririo.carclient.comm.widget.ImageViewPager;
import com.ixririo.carclient.comm.widget.PhotoView.OnPhotoTapListener;
import com.ixririo.carclient.comm.widget.PhotoView.PhotoView;
import com.ixririo.carclient.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    List<String> images;
    /**
     * Preference key for each image, matched to images by index; only the delete action reads it.
     */
    List<String> types;
    @BindView(R.id.img_viewpager)
    ImageViewPager imgViewpager;
    @BindView(R.id.tv_title_bar)
    TextView tv_title_bar;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.iv_download)
    ImageView iv_download;

    ImagePagerAdapter pagerAdapter;
    int position;
    boolean showDelete;
    private long orderId;
    private String currentImagePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebrowser);
        mUnbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        images = new ArrayList<>();
        if (intent != null) {
            images = intent.getStringArrayListExtra("images");
            types = intent.getStringArrayListExtra("types");
            position = intent.getIntExtra("position", 0);
            showDelete = intent.getBooleanExtra("delete", false);
            orderId = intent.getLongExtra("orderId", 0);
            // Sets the download target for the starting page here, because the page listener is
            // added only afterwards and does not fire for it.
            currentImagePath = images.get(position);
        }
        pagerAdapter = new ImagePagerAdapter();
        imgViewpager.setAdapter(pagerAdapter);
        imgViewpager.setCurrentItem(position);
        imgViewpager.addOnPageChangeListener(this);
        // The title shows a 1-based index: position 2 of 5 images reads "3/5".
        tv_title_bar.setText((position + 1) + "/" + images.size());
        tv_delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        iv_download.setVisibility(showDelete ? View.GONE : View.VISIBLE);
        TextView mHead = findViewById(R.id.tv_go_back);
        mHead.setText(R.string.back_view_string);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        tv_title_bar.setText((position + 1) + "/" + images.size());
        currentImagePath = images.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.tv_go_back,R.id.tv_delete,R.id.iv_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.tv_delete:
                // Deletion removes this image's path from the text stored under its type key by
                // plain substring replacement, saves the result and returns result code 999 to the
                // caller before closing.
                String path = images.get(position);
                String type = types.get(position);
                String orderImg = UserPrefsUtils.getUserPref(getBaseContext(),type).replace(path,"");
                UserPrefsUtils.saveUserPref(getBaseContext(), type,orderImg);
                setResult(999);
                ViewUtils.showToast("删除成功");
                 finish();
                break;
            case R.id.iv_download:
                // The file name is the text after the last '/', so "dir/sub/photo.jpg" is saved as
                // "photo.jpg".
                String[] split = currentImagePath.split("/");
                GlideImageLoader.getInstance().savePicture(this, split[split.length - 1], currentImagePath);
                break;
            default:
                break;
        }
    }

    /**
     * Views are inflated once per position and kept in viewCache. destroyItem only detaches them
     * from the container, so paging back reattaches the same view without loading the image again.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private SparseArray<View> viewCache;
        private ViewGroup container;

        public ImagePagerAdapter() {
            viewCache = new SparseArray<View>(images.size());
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (this.container == null)
                this.container = container;
            View view = viewCache.get(position);
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_vp_item_image, container, false);
                view.setTag(position);
                PhotoView bigPic = view.findViewById(R.id.iv_item_bigpic);
                GlideImageLoader.getInstance().displayImage(mContext, images.get(position), 0, bigPic);
                // A tap on the picture closes the viewer, just as the back button does.
                bigPic.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        finish();
                    }
                });
                viewCache.put(position, view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so comparing
            // identity is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


}
