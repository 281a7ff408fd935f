/*
 * Static image helpers for loading, downsampling, rotating, circle-cropping and saving bitmaps.
 * Most decoders run two passes: a bounds-only decode fills outWidth and outHeight, a sample size
 * is chosen from a target size, the screen size or the byte count, and a second decode loads the
 * reduced pixels. Saving goes through saveBitmap, which calls createImageFile, which calls
 * getPhotoDir. copyFileToPictures then copies a file into a public folder and asks the media
 * scanner to index it.
 */
package com.ixririo.carclient.comm.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixririo.carclient.MaLiApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Any other value, including mirrored
     * orientations, gives 0, and so does a read failure, which is only logged.
     */
    public static int getDegree(String photoPath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("BitmapHandler", "---getDegree--：" + degree);
        return degree;
    }

    /**
     * Rotates about the origin; createBitmap with the matrix computes the rotated bounds, so 90 or
     * 270 swaps width and height. Filtering smooths the result, a null input is returned as-is,
     * and the source bitmap is not recycled.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Log.i("BitmapHandler", "---rotateBitmap--：" + angle);
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        if(bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Expects options filled by a bounds-only decode.
     */
    public static final int calculateInSampleSize(BitmapFactory.Options options,
                                           int reqWidth, int reqHeight) {
        Log.d(null, "-----caculateInSampleSize----reqWidth: " + reqWidth + " ----reqHeight: " + reqHeight);

        int inSampleSize = 1;

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        Log.d(null, "-----caculateInSampleSize----height: " + height + " ----width: " + width);

        // A zero target in either dimension means no downsampling, so the result stays 1.
        if(reqWidth != 0 && reqHeight != 0) {
            if (height > reqHeight || width > reqWidth) {
                // 计算出实际宽高和目标宽高的比率
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);
                // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
                // 一定都会大于等于目标的宽和高。
                inSampleSize = heightRatio < widthRatio ? heightRatio
                        : widthRatio;
            }
            Log.d(null, "-----caculateInSampleSize----inSampleSize: " + inSampleSize + " ----");
        }
        return inSampleSize;
    }

    /**
     * The first decode returns no pixels; it only fills the bounds used to pick the sample size.
     */
    public static final Bitmap decodeSampledBitmap(String pathName,
                                                   int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Picks the sample size from the byte count alone, ignoring dimensions. The stream is read
     * once and closed after decoding, and it returns null when the stream is null or available()
     * throws.
     */
    public static final Bitmap compressBitmapStream(InputStream in, long maxBytes) {
        if(in == null) {
            return null;
        }
        int fileSize = 0;
        try {
            fileSize = in.available();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Log.i("BitmapHandler", "-------compressBitmap---fileSize: " + fileSize + " --maxBytes: " + maxBytes);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This is the ceiling of available/maxBytes: 2,500,000 over 1,000,000 gives 3, which the
        // decoder applies as 2. An empty stream gives 0, and the decoder treats any value of 1 or
        // less as 1.
        options.inSampleSize = (int) (fileSize % maxBytes == 0L ? fileSize / maxBytes : fileSize / maxBytes + 1L);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in
                , null, options);
        if(in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i("BitmapHandler", "-------compressBitmap----bitmap.getByteCount(): " + (bitmap == null ? 0 : bitmap.getByteCount()) + " --inSampleSize: " + options.inSampleSize);

        return bitmap;
    }

    /**
     * Samples the file down to about the screen size, then fixes its EXIF rotation. An empty path
     * returns null.
     */
    public static Bitmap compressBitmapFile(String path, long maxBytes) {

        Log.i("BitmapHandler", "-------compressBitmap---path: " + path);
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        long fileSize = file.length();
        Log.i("BitmapHandler", "-------compressBitmap---fileSize: " + fileSize + " --maxBytes: " + maxBytes);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;

        int imgRadio = Math.min(outHeight, outWidth);
        // This is the larger of the two image-to-screen ratios, each plus 0.5 and then truncated.
        // Example: 4000x3000 on a 1080x1920 display gives 4.2 and 2.06, so the sample size is 4,
        // which the decoder keeps.
        options.inSampleSize = (int) Math.max(outWidth / (float) MaLiApplication.getAppContext().getResources().getDisplayMetrics().widthPixels + 0.5,
                outHeight / (float) MaLiApplication.getAppContext().getResources().getDisplayMetrics().heightPixels + 0.5);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degree = BitmapUtils.getDegree(path);
        if (degree != 0) {
            // 旋转图片
            bitmap = BitmapUtils.rotateBitmap(bitmap, degree);
        }
        Log.i("BitmapHandler", "-------compressBitmap---path: " + path + " -bitmap.getByteCount(): " + (bitmap == null ? 0 : bitmap.getByteCount()) + " --bitmap: " + bitmap);
        return bitmap;
    }

    /**
     * Same two-pass decode as decodeSampledBitmap, but from memory, and it forces ARGB_8888 (4
     * bytes per pixel) for the final pixels.
     */
    public static Bitmap decodeSampledByteArray(byte[] datas, int reqWidth, int reqHeight) {

        Log.d(null, "---compressBitmap---reqWidth: " + reqWidth + " ----reqHeight: " + reqHeight);


        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(datas, 0, datas.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Log.d(null, "---compressBitmap---options.inSampleSize: " + options.inSampleSize + " ----");
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
    }

    /**
     * Re-encodes as quality-100 JPEG and decodes back with sampling. On success the input is
     * recycled and must not be used again; the result may be null if decoding fails. On
     * IOException the original is returned.
     */
    public static Bitmap scaleBitmap(Bitmap bmp, int reqWidth, int reqHeight) {
        ByteArrayOutputStream baos = null;
        try
        {
            baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            Bitmap scaled = decodeSampledByteArray(baos.toByteArray(), reqWidth, reqHeight);
            baos.close();
            bmp.recycle();
            bmp = scaled;
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Draws an opaque circle, then paints the source with SRC_IN, so only pixels inside the circle
     * survive. Using the larger scale makes the shorter side fill the diameter. Example: a 200x100
     * source with diameter 50 scales by 0.5 to 100x50, anchored at the top-left, so the right half
     * falls outside.
     */
    public static Bitmap createCircleImage(Bitmap source, int min, int diameter) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float widthScale = diameter * 1.0F / source.getWidth();
        float heightScale = diameter * 1.0F / source.getHeight();
        float scale = Math.max(widthScale, heightScale);
        Log.d(null, "------------createCircleImage-----scale: " + scale);
        Bitmap target = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);


        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        canvas.drawBitmap(source, matrix, paint);

        return target;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * With mounted external storage it returns mali/IMG_ plus the stored userId, creating each
     * level with mkdir, which is why the parent is made first. Otherwise it returns the
     * app-private caches directory.
     */
    public static File getPhotoDir(Context context) {
        File dir;
        String status = android.os.Environment.getExternalStorageState();
        if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {//判断是否有SD卡
            dir = new File(android.os.Environment.getExternalStorageDirectory(), "mali");// 创建文件夹
            if (!dir.exists()) {
                dir.mkdir();
            }

            File photoDir = new File (dir, "/IMG_" + UserPrefsUtils.getUserPref(context, "userId"));
            if(!photoDir.exists()) {
                photoDir.mkdir();
            }
            return photoDir;
        } else {//没有SD卡，就在系统的数据目录建立文件夹
            dir = context.getDir("caches", Context.MODE_PRIVATE);
        }
        return dir;
    }

    public static File createImageFile(Context context, String fileName) {
        File photoDir = getPhotoDir(context);
        File outputImage = new File(photoDir, fileName);
        // Deleting first makes the file start empty, so a shorter image never leaves stale bytes
        // from an older one.
        if(outputImage.exists()) {
            outputImage.delete();
        }
        try {
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            outputImage = new File(getPhotoDir(context),fileName);
        }
        return outputImage;
    }

    /**
     * Writes the bitmap to a fresh file in getPhotoDir. The path is returned whether or not the
     * write worked, and write errors are only logged.
     */
    public static String saveBitmap(Context context, Bitmap bmp, String fileName, Bitmap.CompressFormat format) {
        int options = 100;
        File file = createImageFile(context, fileName);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.reset();
        // 第一个参数是图片格式，第二个是图片质量，第三个是输出流
        bmp.compress(format, 100, baos);
        Log.i("BitmapHandler", "-------savePicture---baos: " + baos.toByteArray().length + " -bmp.getByteCount(): " + bmp.getByteCount() + " --bmp: " + bmp);
        // Only for non-PNG formats, it retries while the output exceeds 1,000,000 bytes, at
        // qualities 100, 90 and so on down to 0. It stops at the first result within the limit, or
        // after the quality-0 attempt.
        while (baos.toByteArray().length > 1000 * 1000 && format != Bitmap.CompressFormat.PNG && options >= 0) // 循环判断如果压缩后图片是否大于1000kb,大于继续压缩
        { // 重新初始化流
            baos.reset();
            bmp.compress(format, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(baos.toByteArray());
            out.flush();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Copies outFile into mali_pic on external storage, using originalPath as the file name. It
     * returns true only when storage is mounted and the copy finished; I/O errors are thrown to
     * the caller.
     */
    public static boolean copyFileToPictures(Context context, String originalPath, File outFile) throws Exception{
        boolean isExist = false;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String outputPath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/mali_pic";
            File fileDir = new File(outputPath);
            if(!fileDir.exists()) {
                fileDir.mkdirs();
            }
            String outputFileName = outputPath + "/" + originalPath;
            FileOutputStream out = new FileOutputStream(outputFileName);
            try {
                FileInputStream fis = new FileInputStream(outFile);
                try {
                    int read;
                    byte[] buffer = new byte[1024];
                    while ((read = fis.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                } finally {
                    fis.close();
                }
            } finally {
                out.close();
            }
            isExist = true;

            // On API 19 and above it asks for a scan of the single new file; older systems get a
            // mount broadcast for the whole external storage root.
            if(Build.VERSION.SDK_INT >= 19) {
                //4.4以上系统使用这种方法更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(outputFileName)));
                context.sendBroadcast(intent);
            } else {
                //4.4以下系统使用这种方法更新相册
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }
        }
        return isExist;
    }
}
