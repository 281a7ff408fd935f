/*
 * Sends profile, vehicle, certificate, warehouse and verification-code requests for a
 * ProfileContract.View and feeds the results back into that view. Most request methods show
 * progress, fetch the ApiClient singleton again if the field is null, and pass an Observable from
 * ApiClient to httpInstance.execute with a ProfileSubscriber. That subscriber hides progress when
 * the request completes or fails, and passes each result whose code is not 993 to initView. Local
 * photos are resolved from content URIs, compressed, saved and uploaded first, and the upload's
 * result either becomes a PhotoData or starts a second request. A few helpers display images or
 * run a countdown directly on widgets.
 */
package com.ixririo.carclient.profile.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.ApiSubscriber;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.order.model.PhotoData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProfilePresenter implements ProfileContract.Presenter{

    /**
     * The only sink for results; every subscriber in this class reports progress, errors and data
     * to it.
     */
    private final ProfileContract.View profileView;
    /**
     * Shared client. Each request method fetches it again from ApiClient.getInstance() when it is
     * null, so a request still finds a client even if the constructor's fetch gave null.
     */
    private ApiClient httpInstance;
    public ProfilePresenter(ProfileContract.View profileView){
        this.profileView = profileView;
        httpInstance = ApiClient.getInstance();
    }

    /**
     * The id is parsed with Long.parseLong after showProgress, so an id that is not numeric throws
     * NumberFormatException before any request is built.
     */
    public void getDeriverData(String id) {
        profileView.showProgress();
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.getDriverInfo(Long.parseLong(id)),new ProfileSubscriber());
    }

    public void updateDeriverHead(String id, String imageUrl) {
        profileView.showProgress();
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.updateUserField(Long.parseLong(id), imageUrl), new ProfileSubscriber());
    }

    /**
     * The map becomes a request body through CommUtils.buildQueryString. The subscriber records
     * this method's name, its Map parameter type and the original map with ApiSubscriber.
     */
    public void updateCarData(Map<String, String> values) {
        profileView.showProgress();
        String bodyStr = CommUtils.buildQueryString(values);
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.updateCarField(bodyStr),new ProfileSubscriber("updateCarData", new Class[]{Map.class}, new Object[]{values}));
    }

    /**
     * Only carId is parsed to a long; userId and status go to deletePostInfo as strings.
     */
    public void deleteCarData(String userId, String carId, String status) {
        profileView.showProgress();
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.deletePostInfo(userId, Long.parseLong(carId), status),new ProfileSubscriber());
    }

    public void uploadDeriverData(String cardType, String materialID, String verifiedDate, String carBrand, String from) {
        profileView.showProgress();
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.updateCarInfo(Long.parseLong(cardType), materialID, verifiedDate, carBrand, from),
                new ProfileSubscriber());
    }

    public void getCarData(String id) {
        profileView.showProgress();
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.getCarInfo(Long.parseLong(id)),new ProfileSubscriber());
    }

    public void getCarTypes() {
        profileView.showProgress();
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.getCarTypes(),new ProfileSubscriber());
    }

    public void uploadCarData(Map<String, String> values) {
        profileView.showProgress();
        String bodyStr = CommUtils.buildQueryString(values);
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.addCarInfo(bodyStr),new ProfileSubscriber("uploadCarData", new Class[]{Map.class}, new Object[]{values}));
    }

    /**
     * No progress is shown here, but ProfileSubscriber still calls hideProgress when the request
     * ends.
     */
    public void getCategoryGoods() {
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.getGoods(),new ProfileSubscriber());
    }

    /**
     * Runs on the io scheduler and delivers on the main thread. It resolves the path, compresses
     * oversized files, uploads the file and wraps the server reply in a PhotoData tagged with the
     * caller's type. The view gets initView for code 0 and showError for any other code.
     */
    public void upLoadingPic(String filePath,final int type){
        profileView.showProgress();

        Observable.just(filePath)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, File>() {

                    @Override
                    public File call(String filePath) {
                        // Gallery picks arrive as content URIs, so the DATA column is queried for
                        // the real file path. If the cursor is null, the URI string itself is kept
                        // and used as the file path.
                        if (filePath.startsWith("content")) {
                            //返回的是图库图片
                            ContentResolver cr = MaLiApplication.getAppContext().getContentResolver();
                            String[] columns = {MediaStore.Images.Media.DATA};
                            Cursor cursor = cr.query(Uri.parse(filePath), columns, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                filePath = cursor.getString(columnIndex);
                                cursor.close();
                            }
                        }
                        Log.i("ProfilePresenter", "certificate----call---cursor-filePath:  --"+filePath);
                        File file = new File(filePath);
                        long fileLength = file.length();
                        // File.length() returns 0 for a missing file, so both a missing file and a
                        // file of 1000000 bytes or more are recompressed. For example, a
                        // 1,500,000-byte file and an empty length are compressed, while a
                        // 500,000-byte file is uploaded unchanged.
                        if (fileLength <=0 || fileLength >= 1000000){
                            Bitmap bitmap = BitmapUtils.compressBitmapFile(filePath,1000000);
                            Log.i("ProfilePresenter", "certificate----call---cursor-fileLenth:  --"+bitmap.getByteCount());

                            // The compressed copy gets a name like list<millis>.jpg. The source
                            // file is deleted only when its path contains /mali/, so photos
                            // elsewhere, such as gallery originals, stay on disk.
                            String fileUrl = BitmapUtils.saveBitmap(MaLiApplication.getAppContext(), bitmap,
                                    "list" + System.currentTimeMillis() + ".jpg", Bitmap.CompressFormat.JPEG);
                            //本地图片保存在app/mali下，才删除
                            if (file.exists() && filePath.contains("/mali/")){
                                file.delete();

                            }
                            // From here on, the saved copy rather than the source is what gets
                            // uploaded.
                            file = new File(fileUrl);
                        }
                        return file;
                    }
                })
                .flatMap(new Func1<File, Observable<PhotoData>>() {
                    @Override
                    public Observable<PhotoData> call(final File file) {
                        Log.i("ProfilePresenter", "certificate----call-file:  --"+file);
                        if (null == httpInstance){
                            httpInstance = ApiClient.getInstance();
                        }
                        // The upload reply decides the PhotoData. On code 0 its msg holds the
                        // reply's data, and otherwise it holds the server's message. Either way
                        // the caller's type is attached so the view can tell which picture it was.
                        return httpInstance.uploadCertificate(file).flatMap(new Func1<UploadFileData, Observable<PhotoData>>() {
                            @Override
                            public Observable<PhotoData> call(UploadFileData dataUrl) {
                                Log.i("ProfilePresenter", "certificate-----dataUrl:  --"+dataUrl);

                                if (null != dataUrl && dataUrl.getCode() == 0) {
                                    Log.i("ProfilePresenter", "certificate-----dataUrl: "+dataUrl.getData()+" --"+dataUrl);

                                    // The uploaded file is removed after a successful upload only
                                    // when it sits under /mali/, which matches the rule applied to
                                    // the source above.
                                    if(file.exists() && file.getAbsolutePath().contains("/mali/")){
                                        file.delete();
                                    }

                                    PhotoData pd = new PhotoData();
                                    pd.setCode(dataUrl.getCode());
                                    pd.setMsg(dataUrl.getData());
                                    pd.setType(type);
                                    return Observable.just(pd);
                                }else {
                                    PhotoData pd = new PhotoData();
                                    pd.setCode(dataUrl.getCode());
                                    pd.setMsg(dataUrl.getMsg());
                                    pd.setType(type);

                                    return Observable.just(pd);
                                }
                            }
                        });

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Subscriber<PhotoData>() {
                    // Progress is hidden both here and in onNext, because a single PhotoData
                    // arrives before completion.
                    @Override
                    public void onCompleted() {
                        profileView.hideProgress();
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        profileView.hideProgress();
                        profileView.showError(MaLiApplication.getAppContext().getString(R.string.str_upload_error));
                        unsubscribe();
                    }

                    @Override
                    public void onNext(PhotoData photoData) {
                        profileView.hideProgress();
                        if (photoData.getCode() == 0){
                            profileView.initView(photoData);
                        }else{
                            profileView.showError(photoData.getMsg());

                        }
                    }
                });
    }

    /**
     * A photo starting with "http" is treated as already uploaded and goes straight to upload
     * together with authType and args. Any other value is treated as a local path or content URI.
     * It is compressed, saved, uploaded, and the returned data is then passed to upload.
     */
    public void certificate(final int authType, final String photo, String... args) {
        Log.i("ProfilePresenter", "certificate-----photo: "+photo+" --args: "+args);
        profileView.showProgress();
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }

        if (!photo.startsWith("http")) {
            Observable observable = Observable.just(photo).flatMap(new Func1<String, Observable<Bitmap>>() {
                @Override
                public Observable<Bitmap> call(String filePath) {
                    // Same content-URI resolution as upLoadingPic. If the cursor is null, the URI
                    // string is passed on unchanged.
                    if (filePath.startsWith("content")) {
                        //返回的是图库图片
                        ContentResolver cr = MaLiApplication.getAppContext().getContentResolver();
                        String[] columns = {MediaStore.Images.Media.DATA};
                        Cursor cursor = cr.query(Uri.parse(filePath), columns, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            filePath = cursor.getString(columnIndex);
                            cursor.close();
                        }
                    }
                    Log.i("ProfilePresenter", "certificate----call---cursor-filePath:  --"+filePath);
                    // Unlike upLoadingPic, the image is compressed here whatever its size.
                    Bitmap bitmap = BitmapUtils.compressBitmapFile(filePath,1000000);
                    return Observable.just(bitmap);
                }
            })
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        // The fixed name certificate.jpg means each call overwrites the previous
                        // saved certificate image.
                        String fileUrl = BitmapUtils.saveBitmap(MaLiApplication.getAppContext(), bitmap,
                                "certificate.jpg", Bitmap.CompressFormat.JPEG);
                        return fileUrl;
                    }
                })
                .flatMap(new Func1<String, Observable<?>>() {
                    @Override
                    public Observable<?> call(String filePath) {
                        Log.i("ProfilePresenter", "certificate----call-file:  --"+filePath);

                        return httpInstance.uploadCertificate(new File(filePath)).flatMap(new Func1<UploadFileData, Observable<?>>() {
                            @Override
                            public Observable<CommData> call(UploadFileData dataUrl) {
                                Log.i("ProfilePresenter", "certificate-----dataUrl:  --"+dataUrl);

                                // A successful upload chains into httpInstance.upload with the
                                // returned data in place of the photo. A failure becomes a
                                // CommData holding the upload's code and message, which
                                // ProfileSubscriber forwards to initView.
                                if (null != dataUrl && dataUrl.getCode() == 0) {
                                    Log.i("ProfilePresenter", "certificate-----dataUrl: "+dataUrl.getData()+" --"+dataUrl);
                                    return httpInstance.upload(authType, dataUrl.getData(), args);
                                }else {
                                    CommData commData = new CommData();
                                    commData.setCode(dataUrl.getCode());
                                    commData.setMsg(dataUrl.getMsg());
                                    return Observable.just(commData);
                                }
                            }
                        });

                    }
                });

            // The varargs are recorded as String[] so that the recorded parameter types match this
            // method's signature.
            httpInstance.execute(observable,new ProfileSubscriber("certificate", new Class[]{int.class,String.class,String[].class},new Object[]{authType,photo,args}));
        }else{
            httpInstance.execute(httpInstance.upload(authType, photo,args),new ProfileSubscriber("certificate", new Class[]{int.class,String.class,String[].class},new Object[]{authType,photo,args}));
        }
    }

    /**
     * Only roleType is sent to getCertificate. Both roleType and phone are recorded with the
     * subscriber.
     */
    public void getCertificateInfo(int roleType,String phone) {
        profileView.showProgress();
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }

        httpInstance.execute(httpInstance.getCertificate(roleType),new ProfileSubscriber("getCertificateInfo", new Class[]{int.class,String.class},new Object[]{roleType,phone}));
    }

    /**
     * showLoading only controls whether progress is shown. ProfileSubscriber calls hideProgress on
     * completion either way.
     */
    public void retrieveProfileData(boolean showLoading,String phone){
        if (showLoading) {
            profileView.showProgress();
        }
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.getProfileInfo(phone),new ProfileSubscriber("retrieveProfileData", new Class[]{boolean.class,String.class},new Object[]{showLoading,phone}));
    }

    /**
     * Uploads the given file first. On code 0, the returned data is submitted as the head image
     * for userId. Otherwise a CommData with the upload's code and message goes to the subscriber.
     */
    public void updateProfileData(File photo,final String userId){
        Log.i("ProfilePresenter", "certificate-----photo: "+photo.getAbsolutePath());
        profileView.showProgress();
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }

        httpInstance.execute(
                httpInstance.uploadCertificate(photo)
                        .flatMap(new Func1<UploadFileData, Observable<?>>() {
                            @Override
                            public Observable<CommData> call(UploadFileData fileData) {
                                Log.i("ProfilePresenter", "certificate-----dataUrl: "+fileData.getData());

                                if (null != fileData && fileData.getCode() == 0) {
                                    return httpInstance.submitHeadImg(userId,fileData.getData());
                                }
                                CommData commData = new CommData();
                                commData.setCode(fileData.getCode());
                                commData.setMsg(fileData.getMsg());
                                return Observable.just(commData);
                            }
                        }),new ProfileSubscriber("updateProfileData", new Class[]{File.class,String.class},new Object[]{photo,userId}));
    }

    /**
     * No progress is shown while the code request runs.
     */
    public void retrieveCode(String phone,int type) {
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.validateSmsCode(phone, type),new ProfileSubscriber());
    }

    /**
     * interval emits 0, 1, 2 and so on, once a second, starting immediately. take(count + 1) and
     * count - aLong turn this into a countdown ending at 0. With count = 60 the view shows 60, 59
     * … 0 over about 60 seconds, then completes. Completion re-enables the view and restores its
     * text and colour.
     */
    public void countdown(final TextView view, final int count) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return count - aLong;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the subscribing thread at subscribe time, so the button is
                        // greyed and disabled before the first tick arrives.
                        view.setEnabled(false);
                        view.setTextColor(view.getResources().getColor(R.color.color_font_808080));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        Log.d("ProfilePresenter", "---------onCompleted: ");
                        view.setText(R.string.retrieve_verify_code);
                        view.setTextColor(view.getResources().getColor(R.color.color_font_light_blue));
                        view.setEnabled(true);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only prints the trace, so the view keeps the disabled state set
                        // at subscribe time.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {

                        Log.d("ProfilePresenter", "onNext: " + aLong);
                        // The after_scends format string is filled with the remaining seconds on
                        // each tick.
                        String format = view.getContext().getString(R.string.after_scends);

                        view.setText(String.format(format, aLong));
                    }
                });
    }

    /**
     * Shows no progress, but the subscriber still hides progress when the request ends.
     */
    public void updatePhoneNo(Map<String, String> params) {

        String bodyStr = CommUtils.buildQueryString(params);
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.submitProfileForm(bodyStr),new ProfileSubscriber("updatePhoneNo", new Class[]{Map.class},new Object[]{params}));

    }

    /**
     * Like the other form updates, the map is encoded with CommUtils.buildQueryString, and this
     * method's name and parameter types are recorded with the subscriber.
     */
    public void updatePassword(Map<String, String> params) {
        profileView.showProgress();

        String bodyStr = CommUtils.buildQueryString(params);
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.updatePassword(bodyStr),new ProfileSubscriber("updatePassword", new Class[]{Map.class},new Object[]{params}));

    }

    /**
     * The id is passed as a long, so no parsing can fail here.
     */
    public void retrieveWarehouse(long warehouseId) {
        Log.i("ProfilePresenter", "-----retrieveWarehouse: "+warehouseId);
        profileView.showProgress();
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.getStore(warehouseId),new ProfileSubscriber("retrieveWarehouse", new Class[]{long.class},new Object[]{warehouseId}));

    }

    /**
     * Values are concatenated as given rather than run through CommUtils.buildQueryString. With
     * userId 7, name A, regionId 3 and address B, the body is
     * userId=7&name=A&regionId=3&address=B, which is then sent through submitOrderForm.
     */
    public void addWarehouse(String userId, String name,
                             String regionId, String address){
        profileView.showProgress();
        StringBuilder sb = new StringBuilder();
        sb.append("userId").append("=").append(userId).append("&")
                .append("name").append("=").append(name).append("&")
                .append("regionId").append("=").append(regionId).append("&")
                .append("address").append("=").append(address);
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        Log.i("ProfilePresenter", "------addWareHouse----: "+sb.toString());

        httpInstance.execute(httpInstance.submitOrderForm(sb.toString()),new ProfileSubscriber("addWarehouse", new Class[]{String.class,String.class,String.class,String.class},new Object[]{userId,name,regionId,address}));

    }

    /**
     * Builds the same kind of hand-made body without userId, as name=…&regionId=…&address=…. The
     * warehouse id goes to updateStore as a separate argument. No progress is shown.
     */
    public void updateWarehouse(long mWarehouseId, String name,
                                String regionId, String address) {

        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        StringBuilder sb = new StringBuilder();
        sb
                .append("name").append("=").append(name).append("&")
                .append("regionId").append("=").append(regionId).append("&")
                .append("address").append("=").append(address);
        httpInstance.execute(httpInstance.updateStore(mWarehouseId,sb.toString()),
                new ProfileSubscriber("updateWarehouse", new Class[]{long.class,String.class,String.class,String.class}
                        ,new Object[]{mWarehouseId,name,regionId,address}));

    }

    /**
     * Shows no progress. The subscriber records the id so the call is described by name and
     * argument like the other warehouse requests.
     */
    public void deleteWarehouse(long mWarehouseId) {
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.deleteStore(mWarehouseId),new ProfileSubscriber("deleteWarehouse", new Class[]{long.class},new Object[]{mWarehouseId}));
    }

    /**
     * Delegates to the GlideImageLoader singleton. path is passed through untyped, as that
     * loader's method accepts.
     */
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideImageLoader.getInstance().displayImage(context,path,imageView);
    }

    /**
     * defaultId is handed to the loader together with the path for the circular image.
     */
    public void displayCircleImage(Context context, Object path, int defaultId, ImageView imageView) {
        GlideImageLoader.getInstance().displayCircleImage(context,path,defaultId,imageView);
    }

    /**
     * Opens photoPath as a URI through the context's ContentResolver on the io scheduler. It
     * compresses the stream with a 1024 * 1024 argument and delivers the Bitmap to initView on the
     * main thread.
     */
    public void compressPicture(final Context context, final String photoPath, String assetsPath, final Bitmap.CompressFormat format) {

        Observable<Bitmap> observable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                InputStream is = null;
                try {
                    is = context.getContentResolver().openInputStream(Uri.parse(photoPath));
                    Log.i("ProfilePresenter", "---compressPicture---is : " + is + " ---Uri.parse(photoPath): " + Uri.parse(photoPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // A missing file is not reported as an error. Instead null is emitted and the
                    // stream completes, so the view's initView receives null.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                Bitmap bitmap = BitmapUtils.compressBitmapStream(is, 1024 * 1024);
                subscriber.onNext(bitmap);
                subscriber.onCompleted();

            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                profileView.initView(bitmap);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Emits the given bitmap and sets it on imageView on the main thread. The returned Observable
     * is cold and emits the same bitmap to any later subscriber.
     */
    public Observable<Bitmap> previewPicture(final Bitmap bitmap, final ImageView imageView) {
        Observable<Bitmap> observable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                subscriber.onNext(bitmap);
                subscriber.onCompleted();

            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
        return observable;
    }

    /**
     * b only decides whether progress is shown. It is also recorded with the subscriber as the
     * method's single boolean argument.
     */
    public void retrievePcLayoutData(boolean b) {
        Log.i("ProfilePresenter", "-----retrievePcLayoutData");

        if (b) {
            profileView.showProgress();
        }
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.getPcLayout(),new ProfileSubscriber("retrievePcLayoutData", new Class[]{boolean.class}, new Object[]{b}));

    }

    /**
     * No progress is shown. The plain subscriber records no method details.
     */
    public void getCity(String provinceId) {
        if (null == httpInstance){
            httpInstance = ApiClient.getInstance();
        }
        httpInstance.execute(httpInstance.getCities(provinceId),new ProfileSubscriber());

    }

    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * The no-argument form is used for plain requests. The other forms give ApiSubscriber a method
     * name, parameter types and argument values that describe a call on this presenter.
     */
    private class ProfileSubscriber<T> extends ApiSubscriber {

        public ProfileSubscriber() {
        }

        public ProfileSubscriber(String methodName, Class[] typeArgClasses, Object[] typeArgValues) {
            // The target is always this presenter class and the enclosing instance.
            this(ProfilePresenter.class.getName(),methodName,ProfilePresenter.this,typeArgClasses,typeArgValues);
        }

        public ProfileSubscriber(String targetClassName, String methodName, Object targetObj, Class[] typeArgClasses, Object[] typeArgValues) {
            super(targetClassName, methodName, targetObj, typeArgClasses, typeArgValues);
        }

        @Override
        public void onCompleted() {
            // Progress is hidden here, not in onNext, so the view shows progress until the request
            // stream finishes.
            profileView.hideProgress();
            unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            // Progress is hidden first, so the indicator clears even if error handling throws.
            profileView.hideProgress();

            try {
                e.printStackTrace();
                // changeErrors is inherited. Any exception it throws is caught and printed so that
                // onError itself never throws.
                changeErrors(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onNext(Object o) {
            Log.i("ProfilePresenter", o.toString());

            // super.onNext runs before the view is updated. The cast then requires every result to
            // be a CommData, because any other type throws ClassCastException.
            super.onNext(o);
            CommData cd = (CommData)o;
            // A result with code 993 is passed to super.onNext but not to initView. Every other
            // code reaches the view.
            if (cd.getCode() != 993) {
                profileView.initView(o);
            }

        }
    }
}
