/*
 * Presenter that sends order, loading, unloading, payment and photo-upload requests through the
 * ApiClient singleton and passes results to an OrderView. Most requests run with an
 * OrderSubscriber built from the calling method's name, its parameter types and its argument
 * values, which ApiSubscriber receives together with this presenter. Each such result then reaches
 * view.onDataLoaded unless its code is 993. uploadPhoto builds its own Rx chain instead: on a new
 * thread it resolves a content URI to a path, recompresses empty or oversized files and uploads,
 * then maps the reply to a PhotoData and reports on the main thread. onDestroy clears the view,
 * and the callbacks check it for null, so later results skip the view.
 */
package com.ixririo.carclient.order.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.ApiSubscriber;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.order.model.PhotoData;
import com.ixririo.carclient.profile.presenter.UploadFileData;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OrderPresenter implements BasePresenter {
    /**
     * Cleared by onDestroy. Every subscriber callback checks it for null before use.
     */
    private OrderView view;
    /**
     * Set in the constructor. Some methods fetch the singleton again if it is null; others use it
     * as it stands.
     */
    private ApiClient httpClient;
    /**
     * Holds only the most recent order-list subscriber, so the next list request can cancel it.
     */
    private Subscriber listSubscriber;

    public OrderPresenter(OrderView view) {
        this.view = view;
        httpClient = ApiClient.getInstance();
    }

    public void start() {
    }

    @Override
    public void onDestroy() {
        // Requests already in flight still finish, but their callbacks then skip every view call.
        view = null;
    }

    public void retrieveOrder(String idCard) {
        if (httpClient == null) {
            httpClient = ApiClient.getInstance();
        }
        // Uses the no-argument OrderSubscriber, so ApiSubscriber gets no method name or parameters
        // for this call.
        httpClient.execute(httpClient.getCities(idCard), new OrderSubscriber());
    }

    public void searchOrders(String keyword, String cityCode, String districtCode, int type) {
        if (httpClient == null) {
            httpClient = ApiClient.getInstance();
        }
        // The name and the type array match this method's own name and parameter list, with the
        // values in the same order. int.class, not Integer.class, matches the primitive parameter.
        httpClient.execute(httpClient.getOrderList(keyword, cityCode, districtCode, type),
                new OrderSubscriber("searchOrders", new Class[]{String.class, String.class, String.class, int.class}, new Object[]{keyword, cityCode, districtCode, type}));
    }

    public void retrieveDataList(long orderId, String driverType) {
        if (httpClient == null) {
            httpClient = ApiClient.getInstance();
        }
        // Only driverType "1" uses getLoadList. Any other value, including null, uses
        // getUnloadingList, and "1".equals avoids a null dereference.
        if ("1".equals(driverType)) {
            httpClient.execute(httpClient.getLoadList(orderId), new OrderSubscriber("retrieveDataList", new Class[]{long.class, String.class}, new Object[]{orderId, driverType}));
        } else {
            httpClient.execute(httpClient.getUnloadingList(orderId), new OrderSubscriber("retrieveDataList", new Class[]{long.class, String.class}, new Object[]{orderId, driverType}));
        }
    }

    /**
     * This method and the later submit methods use httpClient without a null check, so they rely
     * on the constructor having set it.
     */
    public void retrieveLoadList(long floderId, String orderListStr, String no, String plates, long loadTime) {
        httpClient.execute(httpClient.submitLoading(floderId, orderListStr, no, plates, loadTime), new OrderSubscriber("retrieveLoadList", new Class[]{long.class, String.class, String.class, String.class, long.class}, new Object[]{floderId, orderListStr, no, plates, loadTime}));
    }

    public void retrieveUnLoadList(long orderId, String subWaybillId, String signImgList, long unLoadTime) {
        httpClient.execute(httpClient.submitUnloading(orderId, subWaybillId, signImgList, unLoadTime), new OrderSubscriber("retrieveUnLoadList", new Class[]{long.class, String.class, String.class, long.class}, new Object[]{orderId, subWaybillId, signImgList, unLoadTime}));
    }

    /**
     * type is copied unchanged into each PhotoData this upload produces, on success or failure.
     */
    public void uploadPhoto(final String certificatePath, final int type) {
        // subscribeOn moves the query, compression and upload off the calling thread onto a new
        // thread.
        Observable.just(certificatePath)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<String,File>() {

                    @Override
                    public File call(String certificatePath) {
                        return toFile(certificatePath);
                    }

                    public File toFile(String certificatePath) {
                        // A content: URI is resolved to a file path through the MediaStore DATA
                        // column. If the query returns null, the URI string itself is used as the
                        // path.
                        if(certificatePath.startsWith("content")) {
                            ContentResolver contentResolver = MaLiApplication.getAppContext().getContentResolver();
                            Uri uri = Uri.parse(certificatePath);
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = contentResolver.query(uri, proj, null, null, null);
                            if (cursor != null) {
                                try {
                                    cursor.moveToFirst();
                                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    certificatePath = cursor.getString(column_index);
                                } finally {
                                    // The cursor is closed in finally even when
                                    // getColumnIndexOrThrow throws, and that exception then sends
                                    // the chain to onError.
                                    cursor.close();
                                }
                            }
                        }

                        File file = new File(certificatePath);
                        // File.length is 0 for a missing file, so an unresolved path also takes
                        // the compression branch. For example, 2,400,000 bytes is compressed,
                        // 600,000 bytes is uploaded unchanged, and exactly 1,000,000 bytes is
                        // compressed.
                        long fileLenth = file.length();
                        if (fileLenth <= 0 || fileLenth >= 1000000) {
                            // The source is recompressed with a 1000000-byte limit and written to
                            // a new JPEG named from the current time. That JPEG replaces the file
                            // to upload.
                            Bitmap bitmap = BitmapUtils.compressBitmapFile(certificatePath, 1000000L);
                            Log.i("OrderPresenter", "certificate----call---cursor-fileLenth:  --"+bitmap.getByteCount());

                            String fileName = BitmapUtils.saveBitmap(MaLiApplication.getAppContext(),
                                    bitmap, "list" + System.currentTimeMillis() + ".jpg", Bitmap.CompressFormat.JPEG);
                            // The original is deleted only if it exists and its path contains
                            // "/mali/". Other files are kept.
                            if (file.exists() && certificatePath.contains("/mali/")) {
                                file.delete();
                            }
                            file = new File(fileName);
                        }
                        return file;
                    }
                })
                .flatMap(new Func1<File, Observable<PhotoData>>() {
                    @Override
                    public Observable<PhotoData> call(final File file) {
                        Log.i("OrderPresenter", "certificate----call-file:  --"+file);
                        // The client is fetched again if null before the upload request is built.
                        if (httpClient == null) {
                            httpClient = ApiClient.getInstance();
                        }
                        return httpClient.uploadCertificate(file)
                                .flatMap(new Func1<UploadFileData, Observable<PhotoData>>() {
                                    @Override
                                    public Observable<PhotoData> call(UploadFileData data) {
                                        return toPhotoData(data);
                                    }

                                    public Observable<PhotoData> toPhotoData(UploadFileData data) {
                                        Log.i("OrderPresenter", "certificate-----dataUrl:  --" + data);
                                        PhotoData photoData;
                                        // On success the uploaded file is deleted when its path
                                        // contains "/mali/", and msg carries data.getData(). On
                                        // failure msg carries the server message and the file
                                        // stays.
                                        if (data != null && data.getCode() == 0) {
                                            Log.i("OrderPresenter", "certificate-----dataUrl: " + data.getData() + " --" + data);
                                            if (file.exists() && file.getAbsolutePath().contains("/mali/")) {
                                                file.delete();
                                            }
                                            photoData = new PhotoData();
                                            photoData.setCode(data.getCode());
                                            photoData.setMsg(data.getData());
                                            photoData.setType(type);
                                            // Each reply becomes a single PhotoData emission.
                                            return Observable.just(photoData);
                                        } else {
                                            photoData = new PhotoData();
                                            photoData.setCode(data.getCode());
                                            photoData.setMsg(data.getMsg());
                                            photoData.setType(type);
                                            return Observable.just(photoData);
                                        }
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PhotoData>() {
                    @Override
                    public void onCompleted() {
                        // Progress is hidden both here and in onNext, so either path leaves it
                        // hidden.
                        if (view != null) {
                            view.hideProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view != null) {
                            view.showError(MaLiApplication.getAppContext().getString(R.string.str_upload_error));
                        }
                    }

                    @Override
                    public void onNext(PhotoData photoData) {
                        handlePhotoData(photoData);
                    }

                    public void handlePhotoData(PhotoData photoData) {
                        if (view != null) {
                            view.hideProgress();
                            // Code 0 hands the PhotoData to initView. Any other code shows its msg
                            // as an error.
                            if (photoData.getCode() == 0) {
                                view.initView(photoData);
                            } else {
                                view.showError(photoData.getMsg());
                            }
                        }
                    }

                });
    }

    public void retrieveOrderDetail(long waybillId, boolean isShowProgress) {
        // Progress is only shown when requested. The subscriber hides it on completion or error in
        // either case.
        if (isShowProgress) {
            view.showProgress();
        }
        if (httpClient == null) {
            httpClient = ApiClient.getInstance();
        }
        httpClient.execute(httpClient.getOrderDetail(waybillId), new OrderSubscriber("retrieveOrderDetail", new Class[]{long.class, boolean.class}, new Object[]{waybillId, isShowProgress}));
    }

    public void retrieveOrderList(String driverType, String orderType, int rows) {
        if (httpClient == null) {
            httpClient = ApiClient.getInstance();
        }
        // A list still loading for another tab or page is dropped, so its late answer can't fill this one.
        if (listSubscriber != null) {
            listSubscriber.unsubscribe();
        }
        // The new subscriber is stored before execution, so a later call can cancel it.
        listSubscriber = new OrderSubscriber("retrieveOrderList", new Class[]{String.class, String.class, int.class}, new Object[]{driverType, orderType, rows});
        httpClient.execute(httpClient.getOrderListByStatus(driverType, orderType, rows), listSubscriber);
    }

    public void retrievePayMethod(long waybillId, String paymentType) {
        // getPayMethods receives paymentType first and waybillId second, the reverse of this
        // method's parameter order.
        httpClient.execute(httpClient.getPayMethods(paymentType, waybillId), new OrderSubscriber("retrievePayMethod", new Class[]{long.class, String.class}, new Object[]{waybillId, paymentType}));
    }

    public void deleteOrder(long waybillId) {
        httpClient.execute(httpClient.cancelOrder(waybillId), new OrderSubscriber("deleteOrder", new Class[]{long.class}, new Object[]{waybillId}));
    }

    public void displayImage2(Context context, Object path, int defaultResIdWrapContent, ImageView imageView) {
        // Delegates to the GlideImageLoader singleton and passes defaultResIdWrapContent through
        // unchanged.
        GlideImageLoader.getInstance().displayImage(context, path, defaultResIdWrapContent, imageView);
    }

    public void retrieveOrderTrack(long subWaybillId) {
        // Each of the remaining single-request methods follows the same pattern: one ApiClient
        // call, with an OrderSubscriber naming the method and its arguments.
        httpClient.execute(httpClient.getOrderTrack(subWaybillId), new OrderSubscriber("retrieveOrderTrack", new Class[]{long.class}, new Object[]{subWaybillId}));
    }

    public void bankTransfer(long orderId, long subOrderId) {
        httpClient.execute(httpClient.transferOrder(orderId, subOrderId), new OrderSubscriber("bankTransfer", new Class[]{long.class, long.class}, new Object[]{orderId, subOrderId}));
    }

    public void submitRemittance(long subWaybillId, double totalPrice, double baseFreightAmount, String paymentProof, String paymentRemark, String payType) {
        // The six values go unchanged to payOrder, and the same six, with their types, go to the
        // subscriber.
        httpClient.execute(httpClient.payOrder(subWaybillId, totalPrice, baseFreightAmount, paymentProof, paymentRemark, payType),
                new OrderSubscriber("submitRemittance", new Class[]{long.class, double.class, double.class, String.class, String.class, String.class},
                        new Object[]{subWaybillId, totalPrice, baseFreightAmount, paymentProof, paymentRemark, payType}));
    }

    /**
     * Shared result handler for the request methods. It hides progress, passes errors to
     * ApiSubscriber.changeErrors and forwards results to the view.
     */
    private class OrderSubscriber<T> extends ApiSubscriber {
        public OrderSubscriber() {
        }

        public OrderSubscriber(String method, Class[] paramsClass, Object[] params) {
            // Uses the presenter's class name and the enclosing presenter instance as the target
            // given to ApiSubscriber.
            this(OrderPresenter.class.getName(), method, OrderPresenter.this, paramsClass, params);
        }

        public OrderSubscriber(String name, String method, Object obj, Class[] paramsClass, Object[] params) {
            super(name, method, obj, paramsClass, params);
        }

        @Override
        public void onCompleted() {
            if (view != null) {
                view.hideProgress();
            }
            // Unsubscribes once the request completes.
            unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only passed to changeErrors while a view exists. The try stops any
            // exception thrown there from leaving onError.
            if (view != null) {
                view.hideProgress();
                try {
                    e.printStackTrace();
                    ApiSubscriber.changeErrors(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void onNext(Object baseResultBean) {
            // ApiSubscriber handles the result first. The cast below then requires every result to
            // be a CommData.
            super.onNext(baseResultBean);
            // 返回码为993时不回调给界面
            if (((CommData)baseResultBean).getCode() != 993) {
                if (view != null) {
                    // Results with any code other than 993, failures included, reach the view
                    // unchanged.
                    view.onDataLoaded(baseResultBean);
                }
            }
        }
    }
}
