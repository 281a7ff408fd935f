/*
 * Lets the user attach images to an order: two single photos plus two grids, mark and cargo, of up
 * to nine images each. Uploaded image URLs are kept in a SharedPreferences file named after the
 * order id and reloaded on create, so earlier uploads show again. Tapping a single photo or a
 * grid's trailing "null" slot opens an option dialog that starts a gallery pick with the type as
 * request code, or a camera capture with type + 10. onActivityResult turns the result into a file
 * path, and uploadImage compresses and uploads it off the main thread. It then records the
 * returned URL in the preferences and lists, and refreshes the matching view on the main thread.
 */
package com.ixririo.carclient.order.ui;

import android.content.ContentResolver;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.GridSpacingItemDecoration;
import com.ixririo.carclient.comm.widget.OnOptionClickListener;
import com.ixririo.carclient.comm.widget.OptionMenuDialog;
import com.ixririo.carclient.image.GlideImageLoader;
import com.ixririo.carclient.order.presenter.OrderPresenter;
import com.ixririo.carclient.order.presenter.OrderView;
import com.ixririo.carclient.order.adapter.UpLoadImgAdapter;
import com.ixririo.carclient.profile.presenter.UploadFileData;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpLoadList2Activity extends BaseActivity implements OrderView<Object> {
    @BindView(R.id.tv_setting_status_bar)
    View mTvSettingStatusBar;
    @BindView(R.id.tv_go_back)
    TextView mTvGoBack;
    @BindView(R.id.tv_title_bar)
    TextView mTvTitleBar;
    @BindView(R.id.img_title_right)
    ImageView mImgTitleRight;
    @BindView(R.id.rl_comm_title_bar)
    RelativeLayout mRlCommTitleBar;
    @BindView(R.id.rl_warehouse_title_bar)
    RelativeLayout mRlWarehouseTitleBar;
    @BindView(R.id.iv_pic_one)
    ImageView mIvPicOne;
    @BindView(R.id.iv_pic_two)
    ImageView mIvPicTwo;
    @BindView(R.id.tv_mark)
    TextView mTvMark;
    @BindView(R.id.rv_img_mark)
    RecyclerView mRvImgMark;
    @BindView(R.id.linear_mark)
    LinearLayout mLinearMark;
    @BindView(R.id.tv_enter)
    TextView mTvEnter;
    @BindView(R.id.rv_img_warehouse)
    RecyclerView mRvImgWarehouse;
    @BindView(R.id.tv_upload)
    TextView mTvUpload;
    private OrderPresenter presenter;
    /**
     * Read from the "orderId" extra with default 0, and also used as the preferences file name, so
     * every launch without the extra shares the file "0".
     */
    private long orderId;

  @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initRecyclerViews and loadSavedImages touch them, and orderId
        // must be read before loadSavedImages because it names the preferences file.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_upload);
        mUnbinder = ButterKnife.bind(this);
        mTvGoBack.setText("返回");
        mTvTitleBar.setText(getResources().getText(R.string.str_title_load_list));
        initRecyclerViews();
        presenter = new OrderPresenter(this);
        orderId = getIntent().getLongExtra("orderId", 0);
        // photoFile is restored here because onActivityResult reads it for camera results, which
        // can arrive after the activity was recreated.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null)
            photoFile = new File(savedInstanceState.getString("photoFile"));
        loadSavedImages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path across recreation; the restore side is in onCreate.
        if (photoFile != null)
            outState.putString("photoFile", photoFile.getPath());
    }
  private void initRecyclerViews() {
        // Both grids use three columns with a spacing of 24 between items.
        ViewUtils.initLayoutManager(getBaseContext(), mRvImgMark, 3);
        ViewUtils.initLayoutManager(getBaseContext(), mRvImgWarehouse, 3);
        mRvImgMark.addItemDecoration(new GridSpacingItemDecoration(24));
        mRvImgWarehouse.addItemDecoration(new GridSpacingItemDecoration(24));
    }
  /**
   * Per-order store holding the four keys declared near the bottom of the class; it is the only
   * place uploads are persisted.
   */
  SharedPreferences orderPrefs;
  String picOnePath, picTwoPath;
  /**
   * Grid data for the two adapters: each entry is an uploaded URL, except a literal "null" string
   * at the end that marks the add-image slot.
   */
  ArrayList<String> markPaths = new ArrayList<>(), cargoPaths = new ArrayList<>();

  UpLoadImgAdapter markAdapter, cargoAdapter;

  private void loadSavedImages() {
      // The file name is the order id in decimal, e.g. order 42 reads and writes the file "42".
      orderPrefs = getSharedPreferences(orderId + "", MODE_PRIVATE);
      picOnePath = orderPrefs.getString(KEY_PIC_ONE, "");
      picTwoPath = orderPrefs.getString(KEY_PIC_TWO, "");
      if (!picOnePath.equals("")) GlideImageLoader.getInstance().displayRoundImage(this, picOnePath, R.drawable.img_order_default, mIvPicOne);
      if (!picTwoPath.equals("")) GlideImageLoader.getInstance().displayRoundImage(this, picTwoPath, R.drawable.img_order_default, mIvPicTwo);
      // uploaded urls are stored joined with '|'
      String[] mark = orderPrefs.getString(KEY_MARK, "").split("\\|");
      // Stored strings begin with '|' because each upload appends "|" + url, e.g. "|a|b" splits
      // into "", "a", "b", and the empty first part is skipped; an empty store splits into a
      // single "" and adds nothing.
      for (int i = 0; i < mark.length; i++)
          if (mark[i].length() > 0) markPaths.add(mark[i]);
      String[] cargo = orderPrefs.getString(KEY_CARGO, "").split("\\|");
      for (int i = 0; i < cargo.length; i++){
        if (cargo[i].length() > 0) cargoPaths.add(cargo[i]);
      }

      // a trailing "null" entry is the slot for adding a new image, up to 9 items
      if (markPaths.size() == 0 || markPaths.size() < 9 && !markPaths.get(markPaths.size() - 1).equals("null"))
          markPaths.add("null");
      // && binds tighter than ||, so a slot is added when the list is empty, or when it holds
      // fewer than nine items and the last one is not already "null"; nine saved URLs get no slot,
      // leaving the grid full.
      if (cargoPaths.size() == 0 || cargoPaths.size() < 9 && !cargoPaths.get(cargoPaths.size() - 1).equals("null"))
          cargoPaths.add("null");
      markAdapter = new UpLoadImgAdapter(getBaseContext(), R.layout.recycler_item_load_list, markPaths);
      cargoAdapter = new UpLoadImgAdapter(getBaseContext(), R.layout.recycler_item_load_list, cargoPaths);
      markAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
          @Override
          public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
              Log.e("item", "item");
          }
      });
      // Only the trailing "null" slot reacts to a tap; tapping an existing image just logs.
      markAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
              Log.e("item", "item");
              if (markPaths.get(position).equals("null"))
                  showImagePicker(TYPE_MARK);
          }
      });
      mRvImgMark.setAdapter(markAdapter);
      cargoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
          @Override
          public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
              Log.e("item", "item");
          }
      });
      // Same rule as the mark grid: the picker opens only from the add slot, and the cargo type
      // decides where the upload lands.
      cargoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
              Log.e("item", "item");
              if (cargoPaths.get(position).equals("null"))
                  showImagePicker(TYPE_CARGO);
          }
      });
      mRvImgWarehouse.setAdapter(cargoAdapter);

  }

  @Override
    public void onDataLoaded(Object object) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
      Log.e("destroy", "destroy");
    }


  /**
   * Reused between picker calls and dropped to null when a second tap closes it while showing.
   */
  OptionMenuDialog imageDialog;

  /**
   * Camera output target, created when the camera option is chosen and read back in
   * onActivityResult for request codes of 10 and above.
   */
  File photoFile;


  @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Request codes are 1 to 4 from the gallery and 11 to 14 from the camera, e.g. a camera shot
      // for the mark grid arrives as 3 + 10 = 13; results that are not RESULT_OK are only logged.
      Log.i("CertificateActivity", "------onActivityResult: " + requestCode);
      if (resultCode == RESULT_OK) {
          // request codes below 10 come from the gallery, the others from the camera
          if (requestCode < 10) {
              if (data != null) {

                  Uri uri = data.getData();
                  String scheme = null;
                  if (uri != null) {
                      scheme = uri.getScheme();
                  }

                  // The full URI string is kept by default, so a content URI keeps its "content"
                  // prefix for resolveAndUpload to recognise; only file-scheme URIs are reduced to
                  // their plain path.
                  String filePath = uri.toString();
                  String scheme1 = ContentResolver.SCHEME_FILE;
                  if (scheme != null && scheme1.equals(scheme)) {
                      filePath = uri.getPath();

                  }
                  resolveAndUpload(filePath, requestCode);
              }
          } else {
              // A camera result carries no data URI; the image was written to photoFile through
              // EXTRA_OUTPUT, so its path is used directly.
              resolveAndUpload(photoFile.getPath(), requestCode);
          }
      } else {
          Log.e("result", "notOK");
      }
      super.onActivityResult(requestCode, resultCode, data);
  }

    private void resolveAndUpload(String filePath, int requestCode) {

        // Content URIs are turned into a filesystem path by reading the MediaStore DATA column of
        // the first row, on the calling thread; plain paths pass through unchanged.
        if (filePath.startsWith("content")) {
            Cursor cursor = MaLiApplication.getAppContext().getContentResolver().query(Uri.parse(filePath),
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
        }
        // By now the path no longer starts with "content", so the same check inside uploadImage's
        // map step does not fire again for gallery picks.
        uploadImage(filePath, requestCode);
    }

    @OnClick({R.id.tv_go_back, R.id.iv_pic_one, R.id.iv_pic_two, R.id.tv_upload})
    public void onViewClicked(View view) {
        // The back button, the two photo views and the upload button all arrive here through the
        // generated binding's click listeners.
        switch (view.getId()) {

          case R.id.iv_pic_two:
              showImagePicker(TYPE_PIC_TWO);
              break;
          case R.id.tv_go_back:
            finish();
            break;
            case R.id.iv_pic_one:
                showImagePicker(TYPE_PIC_ONE);
                break;
            case R.id.tv_upload:
              // Checks the persisted values rather than the fields, in the order photo one, photo
              // two, mark, cargo, and shows an error for the first one that is empty; both photo
              // checks use the same message string.
              if (orderPrefs.getString(KEY_PIC_ONE, "").equals(""))
                showError(getString(R.string.str_upload_error_two));
              else if (orderPrefs.getString(KEY_PIC_TWO, "").equals("")) {
                showError(getString(R.string.str_upload_error_two));
              } else if (orderPrefs.getString(KEY_MARK, "").equals("")) {
                showError(getString(R.string.str_upload_error_mark));
              } else if (orderPrefs.getString(KEY_CARGO, "").equals("")) {
                showError(getString(R.string.str_upload_error_cargo));
              }
                break;

        }
    }

  private void showImagePicker(int type) {
      // Acts as a toggle: a second call while the dialog is showing closes it instead of opening
      // another; otherwise the dialog is created once and shown.
      if (imageDialog != null && imageDialog.isShowing()) {
          imageDialog.dismiss();
          imageDialog = null;
      } else {
          if (imageDialog == null) {
              imageDialog = new OptionMenuDialog(this, R.style.img_dialog_style);
          }
          imageDialog.showFullWidth(this);
          // The listener is set again on every show, so it always captures the type of the latest
          // call, and that type becomes the request code.
          imageDialog.setOnOptionClickListener(new OnOptionClickListener() {
              @Override
              public void option(View view) {
                  switch (view.getId()) {
                      case R.id.tv_option_1:
                          Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                          pickIntent.setType("image/*");
                          // The gallery request code is the bare type, 1 to 4, which keeps it
                          // below 10 for onActivityResult.
                          startActivityForResult(pickIntent, type);
                          if (imageDialog != null && imageDialog.isShowing())
                              imageDialog.dismiss();
                          break;
                      case R.id.tv_option_2:
                          // photoFile is assigned before the camera check, so it changes even on
                          // devices where no camera intent is started; the dialog is still
                          // dismissed in that case.
                          photoFile = BitmapUtils.createImageFile(getApplicationContext(), "photo.jpg");

                          if (MaLiApplication.appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                              Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                              takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                              // The camera request code is type + 10, e.g. the cargo grid's type 4
                              // becomes 14.
                              startActivityForResult(takePictureIntent, type + 10);
                          }
                          if (imageDialog != null && imageDialog.isShowing())
                              imageDialog.dismiss();
                          break;
                      case R.id.tv_option_cancel:
                          if (imageDialog != null && imageDialog.isShowing())
                              imageDialog.dismiss();
                          break;
                  }
              }
          });
      }
  }

      /**
       * Keys inside the per-order preferences file; the mark and cargo values hold '|'-joined URL
       * lists, the other two a single URL.
       */
      private String KEY_PIC_ONE = "UpOne";
      private String KEY_PIC_TWO = "UpTwo";
      private String KEY_MARK = "UpMark";
      private String KEY_CARGO = "UpCargo";
      /**
       * These doubles as request codes and must stay below 10 so that a type plus 10, used for the
       * camera, never equals another type.
       */
      private int TYPE_PIC_ONE = 1, TYPE_PIC_TWO = 2, TYPE_MARK = 3, TYPE_CARGO = 4;

      private ApiClient uploadApi;
      private void uploadImage(String filePath, int type) {
      // Progress stays visible until the subscriber's onCompleted or onError hides it.
      showProgress();
      // The map step runs on a new thread: it resolves a content path if needed, compresses the
      // image with the limit 1000000L handed to BitmapUtils, and saves the result as
      // "certificate.jpg", so every upload reuses that one local file name.
      Observable.just(filePath).subscribeOn(Schedulers.newThread())
              .map(new Func1<String, File>() {
                  @Override
                  public File call(String filePath) {
                      if (filePath.startsWith("content")) {
                          Cursor cursor = MaLiApplication.getAppContext().getContentResolver().query(Uri.parse(filePath),
                                  new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                          cursor.moveToFirst();
                          filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                          cursor.close();
                      }
                      Log.i("ProfilePresenter2","certificate----call---cursor-filePath:  --" + filePath);
                      Bitmap bitmap = BitmapUtils.compressBitmapFile(filePath, 1000000L);
                      Log.i("ProfilePresenter2","certificate----call---cursor-fileLenth:  --" + bitmap.getByteCount());
                      filePath = BitmapUtils.saveBitmap(MaLiApplication.getAppContext(), bitmap, "certificate.jpg", Bitmap.CompressFormat.JPEG);
                      return new File(filePath);
                  }
              }).flatMap(new Func1<File, Observable<CommData>>() {
                  @Override
                  public Observable<CommData> call(File file) {
                      Log.i("ProfilePresenter","certificate----call-file:  --" + file);

                      // The client is fetched lazily on the first upload and kept for later ones.
                      if (uploadApi == null)
                          uploadApi = ApiClient.getInstance();
                      return uploadApi.uploadCertificate(file)
                              .flatMap(new Func1<UploadFileData, Observable<CommData>>() {
                                  @Override
                                  public Observable<CommData> call(UploadFileData uploadFileData) {
                                      Observable<CommData> dataUrl = null;
                                      Log.i("ProfilePresenter", "certificate-----dataUrl:  --" + uploadFileData);
                                      // A nonzero code is passed on as a CommData whose message is
                                      // the response's data field, so the subscriber shows it
                                      // through showError.
                                      if (uploadFileData == null || uploadFileData.getCode() != 0) {
                                          CommData commData = new CommData();
                                          commData.setCode(uploadFileData.getCode());
                                          commData.setMsg(uploadFileData.getData());
                                          dataUrl = Observable.just(commData);
                                      }

                                      else {
                                          Log.i("ProfilePresenter", "certificate-----dataUrl: " + uploadFileData.getData() + " --" + uploadFileData);
                                          // Each type check accepts both the gallery code and the
                                          // camera code, since either can reach this point.
                                          if (type == TYPE_PIC_ONE || type == TYPE_PIC_ONE + 10) {
                                              picOnePath = uploadFileData.getData();

                                              orderPrefs.edit().putString(KEY_PIC_ONE, uploadFileData.getData()).commit();
                                          } else if (type == TYPE_PIC_TWO || type == TYPE_PIC_TWO + 10) {
                                              picTwoPath = uploadFileData.getData();
                                              orderPrefs.edit().putString(KEY_PIC_TWO, uploadFileData.getData()).commit();
                                          } else if (type == TYPE_MARK || type == TYPE_MARK + 10) {
                                              // Appends to the stored string, e.g. "" becomes
                                              // "|u1", then "|u1|u2", which is the format
                                              // loadSavedImages splits on '|'.
                                              orderPrefs.edit().putString(KEY_MARK, orderPrefs.getString(KEY_MARK, "") + "|" + uploadFileData.getData()).commit();
                                              // The new URL replaces the trailing "null" slot, and
                                              // a fresh slot is added only while the list holds
                                              // fewer than nine items. With eight URLs plus the
                                              // slot, the ninth upload fills the slot and leaves
                                              // nine items with no slot.
                                              markPaths.set(markPaths.size() - 1, uploadFileData.getData());
                                              if (markPaths.size() < 9)
                                                  markPaths.add("null");
                                          } else if (type == TYPE_CARGO || type == TYPE_CARGO + 10) {
                                              orderPrefs.edit().putString(KEY_CARGO, orderPrefs.getString(KEY_CARGO, "") + "|" + uploadFileData.getData()).commit();
                                              cargoPaths.set(cargoPaths.size() - 1, uploadFileData.getData());
                                              if (cargoPaths.size() < 9)
                                                  cargoPaths.add("null");
                                          }
                                          // On success the message comes from getMsg, while the
                                          // URL was already consumed above; the code of 0 is what
                                          // showResult tests.
                                          CommData commData = new CommData();
                                          commData.setCode(uploadFileData.getCode());
                                          commData.setMsg(uploadFileData.getMsg());
                                          dataUrl = Observable.just(commData);
                                      }
                                      return dataUrl;
                                  }
                              });
                  }
              }).observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<CommData>() {
                           @Override
                           public void onCompleted() {
                               hideProgress();
                           }

                           @Override
                           public void onError(Throwable e) {
                               // A failure anywhere in the chain only hides the progress
                               // indicator; no message is shown.
                               hideProgress();
                           }

                           @Override
                           public void onNext(CommData uploadFileData) {
                               showResult(uploadFileData);
                           }

                           public void showResult(CommData uploadFileData) {
                               // On success a single photo is redisplayed from the field set
                               // during upload, or the grid adapter is notified to pick up the
                               // changed list; otherwise the server message is shown.
                               if (uploadFileData.getCode() == 0) {
                                   if (type == TYPE_PIC_ONE || type == TYPE_PIC_ONE + 10) {
                                       GlideImageLoader.getInstance().displayRoundImage(UpLoadList2Activity.this,
                                               picOnePath, R.drawable.img_order_default, mIvPicOne);
                                   } else if (type == TYPE_PIC_TWO || type == TYPE_PIC_TWO + 10) {
                                       GlideImageLoader.getInstance().displayRoundImage(UpLoadList2Activity.this,
                                               picTwoPath, R.drawable.img_order_default, mIvPicTwo);
                                   } else if (type == TYPE_MARK || type == TYPE_MARK + 10) {
                                       markAdapter.notifyDataSetChanged();
                                   } else if (type == TYPE_CARGO || type == TYPE_CARGO + 10) {
                                       cargoAdapter.notifyDataSetChanged();
                                   }
                               } else {
                                   showError(uploadFileData.getMsg());
                               }
                           }
                       }

              );
  }
}
