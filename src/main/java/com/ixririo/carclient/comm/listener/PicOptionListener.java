/*
 * Handles the three choices of an image-picking dialog: cancel, camera and gallery. Results are
 * launched through a fragment when one is set, otherwise through the activity. For the camera, a
 * new file is created and its path kept in mPath before ACTION_IMAGE_CAPTURE is started to write
 * into it, so the caller reads getPath once the result arrives. If camera permission is missing,
 * the request goes through MPermissions with code 4 and resumes in requestCameraSuccess or
 * requestCameraFailed. dismiss clears every reference, so the setters must be called again before
 * reuse.
 */
package com.ixririo.carclient.comm.listener;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.BitmapUtils;
import com.ixririo.carclient.comm.utils.ViewUtils;
import com.ixririo.carclient.comm.widget.OnOptionClickListener;
import com.ixririo.carclient.comm.widget.OptionMenuDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.RetrieveActivity;

import java.io.File;

/**
 * <p>注释:选择图片选项接口 </p>
 */
public class PicOptionListener implements OnOptionClickListener {

    /**
     * The activity host, used only when no fragment is set.
     */
    private Activity mContext;
    private Fragment mFragment;
    private OptionMenuDialog mImgOption;
    /**
     * Absolute path of the file created for the most recent camera choice. It stays null until the
     * camera is chosen.
     */
    private String mPath;
    /**
     * Base request code, where 0 keeps the defaults of 1 for gallery and 2 for camera.
     */
    private int mRequestCode;
    public void setContext(Activity context){
        this.mContext = context;
    }
    public void setOPtionDialog(OptionMenuDialog imgOption){
        this.mImgOption = imgOption;
    }

    public void setFragment(Fragment fragment){
        this.mFragment = fragment;
    }

    /**
     * Closes the dialog and drops every host reference. A later option call needs setContext or
     * setFragment first.
     */
    public void dismiss(){
        if(mImgOption != null && mImgOption.isShowing()){
            mImgOption.dismiss();
        }
        mImgOption = null;
        mFragment = null;
        mContext = null;
    }

    public String getPath() {
        Log.i("PicOptionListener","-------mPath: "+mPath);
        return mPath;
    }

    @Override
    public void option(View v) {
        Log.i("PicOptionListener","-------option: "+v);
        switch (v.getId()){
            case R.id.tv_option_cancel:
                dismiss();
                break;
            case R.id.tv_option_2:
                Context context = null;
                if(mFragment != null){
                    context = mFragment.getContext();
                }else{
                    context = mContext.getApplicationContext();
                }
                // The file name uses the current time in milliseconds, so each tap gets a new
                // file.
                File imgFile = BitmapUtils.createImageFile(context,"photo"+System.currentTimeMillis()+".jpg");
                mPath = imgFile.getAbsolutePath();
                if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){// 有照相机
                    // The camera is launched directly here only when the rationale check returns
                    // true and the permission is already granted. Otherwise the permission is
                    // requested, and the break leaves the dialog open until the callback closes
                    // it.
                    if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA,
                            4) || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        MPermissions.requestPermissions(this,
                                4,Manifest.permission.CAMERA);
                        break;
                    }else{
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                        // Adding 10 keeps camera results apart from gallery results. For example,
                        // mRequestCode 5 gives 15 for the camera and 5 for the gallery.
                        int code = 2;
                        if(mRequestCode != 0){
                            code = mRequestCode+10;
                        }
                        if(mFragment != null){
                            mFragment.startActivityForResult(cameraIntent,code);
                        }else{
                            mContext.startActivityForResult(cameraIntent,code);
                        }

                    }
                }else{
                    // On a device without a camera nothing is launched, and the dialog and
                    // references are cleared.
                    dismiss();
                }

                if(mImgOption != null && mImgOption.isShowing()){
                    mImgOption.dismiss();
                }
                break;
            case R.id.tv_option_1:// 相册
                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                int code = 1;
                if(mRequestCode != 0){
                    code = mRequestCode;
                }
                if(mFragment != null){
                    mFragment.startActivityForResult(intent,code);
                }else{
                    mContext.startActivityForResult(intent,code);
                }
                if(mImgOption != null && mImgOption.isShowing()){
                    mImgOption.dismiss();
                }
                break;
        }
    }

    /**
     * Repeats the camera launch after the grant. It creates a fresh file, so mPath points at the
     * new target.
     */
    @PermissionGrant(4)
    public void requestCameraSuccess() {
        Context context = null;
        if(mFragment != null){
            context = mFragment.getContext();
        }else{
            context = mContext.getApplicationContext();
        }
        File imgFile = BitmapUtils.createImageFile(context,"photo"+System.currentTimeMillis()+".jpg");
        mPath = imgFile.getAbsolutePath();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
        int code = 2;
        if(mRequestCode != 0){
            code = mRequestCode+10;
        }
        if(mFragment != null){
            mFragment.startActivityForResult(cameraIntent,code);
        }else{
            mContext.startActivityForResult(cameraIntent,code);
        }
        if(mImgOption != null && mImgOption.isShowing()){
            mImgOption.dismiss();
        }
    }

    /**
     * The explanation dialog needs the host, so it is shown before dismiss clears the references.
     */
    @PermissionDenied(4)
    public void requestCameraFailed() {
        ViewUtils.showOptionDialog(mFragment == null?mContext:mFragment.getActivity(),new int[]{R.string.apply_permission,R.string.need_retrieve_camera,
        R.string.go_to_settings,R.string.option_cancel});
        dismiss();
    }

    @RetrieveActivity
    public Object getActivity() {
        // Prefers the fragment and falls back to the activity. The result is null when neither is
        // set.
        return mFragment != null?mFragment:(mContext != null?mContext:null);
    }
    public void setRequestCode(int code){
        mRequestCode = code;
    }
}
