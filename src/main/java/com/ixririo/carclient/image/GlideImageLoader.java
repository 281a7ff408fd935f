/*
 * Wraps Glide 3 behind one shared instance. Each display method builds its request through
 * request, which picks the load overload and sets the placeholder, then adds any transformations
 * and loads into the ImageView. Circular and round-cornered images are first centre-cropped, then
 * reshaped by the nested BitmapTransformation classes, whose ids keep their cache entries apart.
 * savePicture runs a blocking Glide download on an RxJava IO thread and reports the result with a
 * toast on the main thread.
 */
package com.ixririo.carclient.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.Target;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.youth.banner.loader.ImageLoader;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's one image loader (Glide 3): plain, circular and round-cornered images, the banner's
 * loader, and saving a picture to the gallery.
 */
public class GlideImageLoader extends ImageLoader {

    private static final String TAG = "GlideImageLoader";
    /**
     * Created eagerly with the class; the private constructor keeps it the only instance, and it
     * holds no state.
     */
    private static final GlideImageLoader INSTANCE = new GlideImageLoader();

    private GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Used by the banner: no placeholder.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Delegates with 0, which request treats as no placeholder.
        displayImage(context, path, 0, imageView);
    }

    /**
     * @param placeholder drawable shown while loading and on failure; 0 for none
     */
    public void displayImage(Context context, Object path, int placeholder, ImageView imageView) {
        request(context, path, placeholder).into(imageView);
    }

    public void displayCircleImage(Context context, Object path, int placeholder, ImageView imageView) {
        // CenterCrop runs first to fill the target size; the circle is then cut from the cropped
        // bitmap.
        request(context, path, placeholder)
                .transform(new CenterCrop(context), new CircleTransform(context))
                .into(imageView);
    }

    public void displayRoundImage(Context context, String path, int placeholder, ImageView imageView) {
        // The radius is 4dp in pixels, 8px at density 2. The transformation id includes it, so
        // different radii are cached separately.
        request(context, path, placeholder)
                .transform(new CenterCrop(context),
                        new RoundCornerTransform(context, BitmapUtils.dp2px(context, 4)))
                .into(imageView);
    }

    private DrawableRequestBuilder<?> request(Context context, Object path, int placeholder) {
        // A String, or null, is cast so that the String overload of load is chosen; any other
        // model goes to the generic overload with its own type.
        DrawableRequestBuilder<?> builder = path == null || path instanceof String
                ? Glide.with(context).load((String) path)
                : Glide.with(context).load(path);
        if (placeholder != 0) {
            // The same drawable serves as both placeholder and error image.
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        return builder;
    }

    /**
     * Downloads url in the background and saves it as fileName in the pictures folder
     * (BitmapUtils.copyFileToPictures, which also tells the media scanner), then shows a toast.
     */
    public void savePicture(Context context, final String fileName, final String url) {
        // The application context is used for the download and the toasts, so the background work
        // does not keep the passed context, such as an Activity, alive.
        final Context appContext = context.getApplicationContext();
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // downloadOnly(...).get() blocks until the original-size file is ready, which
                    // is why this runs on the IO scheduler.
                    File file = Glide.with(appContext).load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    // Emits whether the copy succeeded; onNext turns false into the same error
                    // toast.
                    subscriber.onNext(BitmapUtils.copyFileToPictures(appContext, fileName, file));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any download or copy exception goes to onError, which logs it with the url
                    // and shows the error message.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "savePicture failed: " + url, e);
                        ViewUtils.showToast(appContext.getString(R.string.network_allerror));
                    }

                    @Override
                    public void onNext(Boolean saved) {
                        ViewUtils.showToast(appContext.getString(
                                saved ? R.string.save_ok : R.string.network_allerror));
                    }
                });
    }

    /**
     * Crops the image to a centred circle.
     */
    static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Side of the largest centred square: a 300×200 bitmap gives 200, with x = 50 and y =
            // 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            // createBitmap can return the source itself when the square covers the whole bitmap,
            // hence the identity check before recycling below.
            Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
            // A pooled bitmap of this size is reused when Glide has one; otherwise pool.get gives
            // null and a new bitmap is made.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            // The circle of radius size/2 fills the square exactly, so the shader's clamped edges
            // never show.
            canvas.drawCircle(r, r, r, paint);
            if (square != source) {
                // Only the intermediate copy is recycled; the source bitmap is left for Glide to
                // manage.
                square.recycle();
            }
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache keys, so it must change whenever the output would.
            return "GlideImageLoader.CircleTransform";
        }
    }

    /**
     * Rounds the image's corners; radius in pixels.
     */
    public static class RoundCornerTransform extends BitmapTransformation {

        private final int radius;

        public RoundCornerTransform(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int width = source.getWidth();
            int height = source.getHeight();
            // The output has the source's size, which the preceding CenterCrop already fitted to
            // the view.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Includes the radius, so images rounded with different radii do not share a cache
            // entry.
            return "GlideImageLoader.RoundCornerTransform(" + radius + ")";
        }
    }
}
