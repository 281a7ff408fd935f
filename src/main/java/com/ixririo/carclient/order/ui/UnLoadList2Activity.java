/*
 * Collects two photos, a grid of up to nine cargo photos and a drawn signature for one order. Each
 * image is uploaded as soon as it is chosen, and the returned URL is kept in a SharedPreferences
 * file named after the order id. onCreate binds the views and calls loadImages, which puts saved
 * URLs back into the image views and the grid. Taps go through onViewClicked to showPickDialog or
 * showSignDialog. Picked or captured images come back through onActivityResult and
 * handleImagePath, a signature is saved to a file directly, and both paths end in uploadImage,
 * which compresses and uploads off the main thread before updating the matching view on it.
 */
package com.ixririo.carclient.order.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.widget.GridSpacingItemDecoration;
import com.ixririo.carclient.comm.widget.SignatureView;
import com.ixririo.carclient.comm.widget.OptionMenuDialog;
import com.ixririo.carclient.comm.widget.OnOptionClickListener;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.order.adapter.UpLoadImgAdapter;
import com.ixririo.carclient.profile.presenter.UploadFileData;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UnLoadList2Activity extends BaseActivity {
    @BindView(R.id.tv_go_back)
    TextView mTvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView mTvTitleBar;
    @BindView(R.id.iv_pic_one)
    ImageView mIvPicOne;
    @BindView(R.id.iv_pic_two)
    ImageView mIvPicTwo;
    @BindView(R.id.rv_img_warehouse)
    RecyclerView mRvImgWarehouse;
    @BindView(R.id.tv_pen)
    TextView mTvPen;
    @BindView(R.id.iv_sign)
    ImageView mIvSign;
    @BindView(R.id.tv_upload)
    TextView mTvUpload;

    /**
     * Shared by every showPickDialog call; it is created lazily and set back to null when a call
     * finds it already showing.
     */
    OptionMenuDialog photoDialog;
    /**
     * Target file for a camera capture. onActivityResult reads it for request codes of 10 or more,
     * and onSaveInstanceState keeps its path so it survives recreation of the activity while the
     * camera app is open.
     */
    File photoFile;
    private long orderId;
    /**
     * Assigned in loadImages. The upload check in onViewClicked and the writes in uploadImage both
     * depend on loadImages having run first.
     */
    SharedPreferences prefs;
    /**
     * The photo and signature keys each hold one URL. keyCargo holds every cargo URL joined, each
     * one prefixed with '|'.
     */
    private String keyPicOne = "UnOne";
    private String keyPicTwo = "UnTwo";
    private String keySign = "UnSign";
    private String keyCargo = "UnCargo";
    /**
     * A gallery pick uses the code as it is, a camera capture uses the code plus 10 (11, 12, 14),
     * and a signature upload uses 15; uploadImage and handleResult accept both forms of each slot.
     */
    private int reqPicOne = 1;
    private int reqPicTwo = 2;
    private int reqReserved = 3;
    private int reqCargoItem = 4;
    private int reqSign = 5;
    /**
     * Filled from prefs in loadImages and overwritten by a successful upload; handleResult reads
     * them to display the new image.
     */
    String picOneUrl;
    String picTwoUrl;
    String signUrl;
    /**
     * Rebuilt on every showSignDialog call, and dismissed by handleResult only after the signature
     * upload succeeds.
     */
    Dialog signDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_unload);
        mUnbinder = ButterKnife.bind(this);
        mTvGoBack.setText("返回");
        mTvTitleBar.setText(getResources().getText(R.string.str_title_unload_list));
        initRecycler();
        // Defaults to 0 when the extra is absent, so every such launch shares the preferences file
        // named '0'.
        orderId = getIntent().getLongExtra("orderId", 0);
        // Restores the camera target so that a capture result arriving after recreation can still
        // be read.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null)
            photoFile = new File(savedInstanceState.getString("photoFile"));
        loadImages();
    }

    private void initRecycler() {
        // Lays out the cargo photos in a three-column grid.
        ViewUtils.initLayoutManager(getBaseContext(), mRvImgWarehouse, 3);
        mRvImgWarehouse.addItemDecoration(new GridSpacingItemDecoration(24));
    }


    /**
     * Cargo grid model: the uploaded URLs followed, while there is room, by one literal "null"
     * entry that the click handler treats as the add tile.
     */
    ArrayList<String> imgList = new ArrayList<>();
    UpLoadImgAdapter imgAdapter;

    private void loadImages() {
        // Each order has its own preferences file, named by the decimal orderId; for example,
        // order 42 reads the file '42'.
        prefs = getSharedPreferences(orderId + "", Context.MODE_PRIVATE);
        picOneUrl = prefs.getString(keyPicOne, "");
        picTwoUrl = prefs.getString(keyPicTwo, "");
        signUrl = prefs.getString(keySign, "");
        // An empty string means nothing has been uploaded for that slot, so the view keeps its
        // layout default.
        if (!picOneUrl.equals(""))
            GlideImageLoader.getInstance().displayRoundImage(this, picOneUrl, R.drawable.img_order_default, mIvPicOne);
        if (!picTwoUrl.equals(""))
            GlideImageLoader.getInstance().displayRoundImage(this, picTwoUrl, R.drawable.img_order_default, mIvPicTwo);
        if (!signUrl.equals("")) {
            // Hides the pen prompt once a signature URL exists.
            mTvPen.setVisibility(View.GONE);
            GlideImageLoader.getInstance().displayRoundImage(this, signUrl, R.drawable.img_order_default, mIvSign);
        }
        // The stored value looks like '|urlA|urlB' because uploadImage prefixes every URL with
        // '|'. The split gives '', 'urlA' and 'urlB', and the length check drops the empty first
        // piece, as well as the lone '' produced when nothing is stored.
        String[] imgArr = prefs.getString(keyCargo, "").split("\\|");
        for (int i = 0; i < imgArr.length; i++) {
            if (imgArr[i].length() > 0)
                imgList.add(imgArr[i]);
        }
        // && binds tighter than ||, so the add tile is appended when the list is empty, or when it
        // holds fewer than 9 entries and its last entry is not already the tile. For example, 0
        // URLs gives ['null'] and 9 URLs gives no tile.
        if (imgList.size() == 0 || imgList.size() < 9 && !imgList.get(imgList.size() - 1).equals("null"))
            imgList.add("null");
        imgAdapter = new UpLoadImgAdapter(getBaseContext(), R.layout.recycler_item_load_list, imgList);
        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("item", "item");
            }
        });
        // Only the add tile opens the picker, with the cargo code; tapping an uploaded photo only
        // logs.
        imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("item", "item");
                if (imgList.get(position).equals("null")) {
                    showPickDialog(reqCargoItem);
                }
            }
        });

        mRvImgWarehouse.setAdapter(imgAdapter);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is stored; onCreate rebuilds the File from it.
        if (photoFile != null)
            outState.putString("photoFile", photoFile.getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("CertificateActivity", "------onActivityResult: "
                + requestCode + " --data: " + data);
        if (resultCode == Activity.RESULT_OK) {
            // Codes 1, 2 and 4 are gallery picks that carry the image URI in data. Codes 11, 12
            // and 14 are camera captures written to photoFile through EXTRA_OUTPUT, so data is not
            // read for them.
            if (requestCode < 10) {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String scheme = null;
                    if (uri != null) {
                        scheme = uri.getScheme();
                    }
                    final String targetUrl = uri.toString();
                    String path = null;
                    // A file: URI is reduced to its filesystem path. Any other URI, such as
                    // content:, is passed on as text for handleImagePath to resolve.
                    if (scheme != null && "file".equals(scheme)) {
                        path = uri.getPath();
                    } else
                        path = targetUrl;
                    handleImagePath(path, requestCode);
                }
            } else
                handleImagePath(photoFile.getPath(), requestCode);
        } else {
            Log.e("result", "notOK");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns a content: string into a file path by reading the MediaStore DATA column of the first
     * row, then starts the upload; any other string is used as a path as it stands.
     */
    private void handleImagePath(String imagePath, int requestCode) {
        if (imagePath.startsWith("content")) {
            Cursor cursor = MaLiApplication.getAppContext().getContentResolver().query(Uri.parse(imagePath), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            cursor.moveToFirst();
            imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
        }

        uploadImage(imagePath, requestCode);
    }

    @OnClick({R.id.tv_go_back, R.id.iv_pic_one, R.id.iv_pic_two, R.id.iv_sign, R.id.tv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
            case R.id.iv_pic_one:
                showPickDialog(reqPicOne);
                break;
            case R.id.iv_pic_two:
                showPickDialog(reqPicTwo);
                break;
            case R.id.iv_sign:
                showSignDialog();
                break;
            // Checks the four stored URLs in the order photo one, photo two, cargo, signature, and
            // shows the error for the first one that is missing; when all four are present this
            // branch does nothing else.
            case R.id.tv_upload:
                if (prefs.getString(keyPicOne, "").equals(""))
                    showError(getString(R.string.str_download_error_one));
                else if (prefs.getString(keyPicTwo, "").equals(""))
                    showError(getString(R.string.str_download_error_two));
                else if (prefs.getString(keyCargo, "").equals(""))
                    showError(getString(R.string.str_download_error_cargo));
                else if (prefs.getString(keySign, "").equals(""))
                    showError(getString(R.string.str_download_error_sign));
                break;
        }
    }

    /**
     * Works as a toggle. If the chooser is already showing, the call only closes and discards it.
     * Otherwise it shows the chooser and rebinds the listener, so the requestCode captured here is
     * the one used by whichever option is tapped next.
     */
    private void showPickDialog(final int requestCode) {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
            photoDialog = null;
        } else {
            if (photoDialog == null)
                photoDialog = new OptionMenuDialog(this, R.style.img_dialog_style);
            photoDialog.showFullWidth(this);
            photoDialog.setOnOptionClickListener(new OnOptionClickListener() {
                @Override
                public void option(View view) {
                    switch (view.getId()) {
                        case R.id.tv_option_cancel:
                            if (photoDialog != null
                                    && photoDialog.isShowing())
                                photoDialog.dismiss();
                            break;
                        case R.id.tv_option_2:
                            // A new target file is created before the camera is launched, and its
                            // path returns to onActivityResult through the field.
                            photoFile = BitmapUtils.createImageFile(getApplicationContext(), "photo.jpg");
                            // On a device without a camera nothing is launched, but the dialog is
                            // still dismissed below.
                            if (MaLiApplication.appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                // Adding 10 marks the result as a camera capture; for example,
                                // photo one uses 11.
                                startActivityForResult(intent, requestCode + 10);
                            }
                            if (photoDialog != null
                                    && photoDialog.isShowing())
                                photoDialog.dismiss();
                            break;
                        case R.id.tv_option_1:
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            // A gallery pick keeps the plain code; for example, a cargo item uses
                            // 4.
                            startActivityForResult(intent, requestCode);
                            if (photoDialog != null
                                    && photoDialog.isShowing())
                                photoDialog.dismiss();
                            break;
                    }
                }
            });
        }
    }


    /**
     * Builds a new bottom dialog holding a SignatureView on each call. Confirming saves the
     * drawing as a JPEG on a new thread and uploads it with code 15, and uploadImage's result
     * handler closes the dialog only when that upload succeeds.
     */
    private void showSignDialog() {
        signDialog = new Dialog(this, R.style.img_dialog_style);
        final View dialogView = View.inflate(this, R.layout.layout_dialog_sign, null);
        final SignatureView signatureView = dialogView.findViewById(R.id.signView);
        dialogView.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        dialogView.findViewById(R.id.tv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawing cache is enabled only long enough to copy it; the copy from
                // createBitmap is what gets saved.
                signatureView.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(signatureView.getDrawingCache());

                signatureView.setDrawingCacheEnabled(false);
                if (bitmap == null) {
                    Log.i("draw", "null");
                } else {
                    showProgress();
                    Observable.just(bitmap)
                            .subscribeOn(Schedulers.newThread())
                            .map(new Func1<Bitmap, String>() {
                                @Override
                                public String call(Bitmap bitmap) {
                                    return BitmapUtils.saveBitmap(UnLoadList2Activity.this, bitmap, "certificate.jpg", Bitmap.CompressFormat.JPEG);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed save only clears the progress indicator, and the
                                    // dialog stays open so the user can confirm again.
                                    hideProgress();
                                }

                                @Override
                                public void onNext(String s) {
                                    uploadPath(s);
                                }

                                private void uploadPath(String s) {
                                    // Code 15 routes the result to the signature slot in both the
                                    // recording and the display steps of uploadImage.
                                    uploadImage(s, 15);
                                }
                            });
                }
            }
        });
        signDialog.setContentView(dialogView);
        /**
         * 获取对话框的窗口，并设置窗口参数
         */
        Window dialogWindow = signDialog.getWindow();
        // Anchors the dialog to the bottom edge at the full screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes two UNSPECIFIED specs, so the view reports its natural height, and
        // that height becomes the window height.
        dialogView.measure(0, 0);
        lp.height = dialogView.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        signDialog.show();//显示对话框
    }


    /**
     * Fetched lazily inside the upload chain on first use, then reused for later uploads.
     */
    ApiClient uploadService;


    /**
     * Compresses the image at path, uploads it and records the returned URL in the slot chosen by
     * requestCode. The map and the outer flatMap run on a new thread, so the field and preference
     * writes happen before observeOn moves delivery to the main thread, where handleResult updates
     * the views.
     */
    private void uploadImage(String path, final int requestCode) {
        showProgress();
        Observable.just(path)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String filePath) {
                        // Repeats the content: lookup so the method also accepts a URI string
                        // directly; a path that handleImagePath has already resolved skips it.
                        if (filePath.startsWith("content")) {
                            Cursor cursor = MaLiApplication.getAppContext().getContentResolver().query(Uri.parse(filePath), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            cursor.moveToFirst();
                            filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            cursor.close();
                        }
                        Log.i("ProfilePresenter2", "certificate----call---cursor-filePath:  --" + filePath);
                        // Decodes and compresses the file, then writes the result out with
                        // saveBitmap; the file at the returned path is the one uploaded.
                        Bitmap bitmap = BitmapUtils.compressBitmapFile(filePath, 1000000L);
                        Log.i("ProfilePresenter2", "certificate----call---cursor-fileLenth:  --" + bitmap.getByteCount());
                        String file = BitmapUtils.saveBitmap(MaLiApplication.getAppContext(), bitmap, "certificate.jpg", Bitmap.CompressFormat.WEBP);
                        return new File(file);
                    }
                })
                .flatMap(new Func1<File, Observable<CommData>>() {
                    @Override
                    public Observable<CommData> call(File file) {
                        Log.i("ProfilePresenter", "certificate----call-file:  --" + file);
                        if (uploadService == null) {
                            uploadService = ApiClient.getInstance();
                        }
                        return uploadService.uploadCertificate(file)
                                .flatMap(new Func1<UploadFileData, Observable<CommData>>() {
                                    @Override
                                    public Observable<CommData> call(UploadFileData dataUrl) {
                                        Log.i("ProfilePresenter", "certificate-----dataUrl:  --" + dataUrl);
                                        // Code 0 counts as success. The URL in getData is stored
                                        // both in the matching field and in prefs with commit, so
                                        // a later loadImages sees it.
                                        if (dataUrl != null && dataUrl.getCode() == 0) {
                                            Log.i("ProfilePresenter", "certificate-----dataUrl: " + dataUrl.getData() + " --" + dataUrl);
                                            if (requestCode == reqPicOne || requestCode == 11) {
                                                picOneUrl = dataUrl.getData();
                                                prefs.edit().putString(keyPicOne, dataUrl.getData()).commit();
                                            } else if (requestCode == reqPicTwo || requestCode == 12) {
                                                picTwoUrl = dataUrl.getData();
                                                prefs.edit().putString(keyPicTwo, dataUrl.getData()).commit();
                                            } else if (requestCode == reqCargoItem || requestCode == 14) {
                                                // Cargo URLs are appended rather than replaced: ''
                                                // becomes '|u1', then '|u1|u2'.
                                                prefs.edit().putString(keyCargo, prefs.getString(keyCargo, "") + "|" + dataUrl.getData()).commit();
                                            } else if (requestCode == reqSign || requestCode == 15) {
                                                signUrl = dataUrl.getData();
                                                prefs.edit().putString(keySign, dataUrl.getData()).commit();
                                            }
                                            // Success and failure are both turned into a CommData.
                                            // On success msg carries the URL, so handleResult can
                                            // put it into the grid.
                                            CommData commData = new CommData();
                                            commData.setCode(dataUrl.getCode());
                                            commData.setMsg(dataUrl.getData());
                                            return Observable.just(commData);

                                        } else {
                                            CommData commData = new CommData();
                                            commData.setCode(dataUrl.getCode());
                                            commData.setMsg(dataUrl.getMsg());
                                            return Observable.just(commData);
                                        }
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommData>() {
                    @Override
                    public void onCompleted() {
                        // Progress is cleared only here or in onError; a server-side failure code
                        // still reaches onNext and then completes normally.
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CommData commData) {
                        handleResult(commData);
                    }

                    // Code 0 refreshes the view for the slot chosen by requestCode; any other code
                    // shows the server message.
                    private void handleResult(CommData commData) {
                        if (commData.getCode() == 0) {
                            if (requestCode == reqPicOne || requestCode == 11) {
                                GlideImageLoader.getInstance().displayRoundImage(UnLoadList2Activity.this, picOneUrl, R.drawable.img_order_default, mIvPicOne);
                            } else if (requestCode == reqPicTwo || requestCode == 12) {
                                GlideImageLoader.getInstance().displayRoundImage(UnLoadList2Activity.this, picTwoUrl, R.drawable.img_order_default, mIvPicTwo);
                            } else if (requestCode == reqCargoItem || requestCode == 14) {
                                // The uploaded URL (carried in msg) replaces the trailing add
                                // tile. A new tile is appended only while the list holds fewer
                                // than 9 entries: with 8 entries, 8 URLs plus a tile makes 9;
                                // with 9, all 9 are URLs and no tile remains.
                                imgList.set(imgList.size() - 1, commData.getMsg());
                                if (imgList.size() < 9)
                                    imgList.add("null");
                                imgAdapter.notifyDataSetChanged();
                            } else if (requestCode == reqSign || requestCode == 15) {
                                GlideImageLoader.getInstance().displayRoundImage(UnLoadList2Activity.this, signUrl, R.drawable.img_order_default, mIvSign);
                                // Closes the signature dialog only after its upload has succeeded.
                                signDialog.dismiss();
                            }
                        } else {
                            showError(commData.getMsg());
                        }
                    }
                });
    }


}
