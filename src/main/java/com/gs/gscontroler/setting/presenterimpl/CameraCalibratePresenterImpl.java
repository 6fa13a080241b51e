/*
 * Runs robot camera and laser calibrations over HTTP and reports their outcome through dialogs.
 * When a start request succeeds, a wait dialog opens and the presenter polls the completion flags
 * every 2 seconds, up to 60 polls. The first finished flag closes the wait dialog and opens a
 * result dialog based on the returned score. currentType is shared with the wait dialog's Stop
 * button, kinectTime carries the Kinect floor-then-wall order between calls, and enablePosition
 * tracks the highlighted row of the two-item type list. The view must also be a Context, because
 * the dialogs and the adapter are built from it by cast.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.rxlifecycle.RxLifecycle;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.presenter.CameraCalibratePresenter;
import com.gs.gscontroler.setting.service.SettingService;
import com.gs.gscontroler.setting.view.CameraCalibrateView;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.DensityUtil;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CameraCalibratePresenterImpl implements CameraCalibratePresenter {
    private CameraCalibrateView mView;
    private SettingService mService;
    private CommonAdapter<String> commonAdapter;
    private List<String> calibrateLists;
    /**
     * Holds the running completion poll so stopCalibrate can release it; each loopCalibrateAsk
     * call reassigns it.
     */
    private Subscription subscription;
    private MaterialSelectDialog waitDialog;
    private MaterialSelectDialog relDialog;
    /**
     * Maps a calibration type to the boolean key read from the completion JSON; both laser types
     * share one key, so a 3D laser poll reads the same flag as a 2D one.
     */
    private Map<String,String> calibrateRels;
    /**
     * The type that the wait dialog's Stop button stops; each start shortcut sets it before
     * starting.
     */
    private String currentType="floor_calibrate";
    /**
     * 0 means the next Kinect call runs floor calibration and 1 means wall; the poll sets it to 1
     * when a Kinect floor run finishes.
     */
    private int kinectTime = 0;
    /**
     * Adapter position of the highlighted row; it starts at 0 to match the row that convert
     * colours.
     */
    private int enablePosition=0;
   public CameraCalibratePresenterImpl(CameraCalibrateView mView){
       // mView is stored first because initCalibrateListData reads strings from it and initDialog
       // casts it to Context.
       this.mView = mView;
       mService = HttpHelper.getInstance().createRobotService(SettingService.class);
       calibrateRels = new HashMap<>();
       calibrateRels.put("floor_calibrate","is_floor_calibrated_finished");
       calibrateRels.put("wall_calibrate","is_wall_calibrated_finished");
       calibrateRels.put("laser_calibrate","is_laser_calibrated_finished");
       calibrateRels.put("3D_laser_calibrate","is_laser_calibrated_finished");
       calibrateLists = new ArrayList<>();
       initCalibrateListData();
       initDialog();
   }


    private void initDialog() {
        waitDialog = new MaterialSelectDialog((Context) mView);
        // Stop reads currentType when clicked, not when the dialog is built, so it targets
        // whichever calibration was started last.
        waitDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                stopCalibrate(currentType);
            }

            @Override
            public void cancelClick() {

            }
        });
        relDialog = new MaterialSelectDialog((Context) mView);
        relDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                // The result dialog's only action closes it.
                relDialog.dismiss();
            }

            @Override
            public void cancelClick() {

            }
        });
    }

    public void stopCalibrate(String calibrateType){
      // This runs before the stop request, so the poll subscription is handed off even if that
      // request later fails.
      RxBus.getDefault().unSubscribed(subscription);
        mService.stopCalibrate(calibrateType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
            @Override
            public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                // Success shows a fixed string; failure shows the server's message.
                if(stringCommonResponseBean.isSuccessed()){
                    ToastUtil.showToast(mView.getStr(R.string.stop_calibrate));
                }else{
                    ToastUtil.showToast(stringCommonResponseBean.getMsg());
                }
            }
        });
    }

    private void initCalibrateListData(){
       // The order fixes positions: 0 is RealSense and 1 is laser, and these are the positions
       // that changeView receives.
       calibrateLists.clear();
        calibrateLists.add(mView.getStr(R.string.REALSENSE));
        calibrateLists.add(mView.getStr(R.string.LASER));
    }

    @Override
    public void setData(String dataType, Subscriber subscriber) {

    }

    @Override
    public void onDestory() {
        // With the view cleared, the poll's takeUntil check turns true on its next tick and
        // polling ends.
        this.mView = null;
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
       commonAdapter = new CommonAdapter<String>((Context) mView,R.layout.item_camera_calibrate,calibrateLists) {
            @Override
            public void convert(GsViewHolder holder, String s) {
                holder.setText(R.id.tv_item_camera_calibrate,s);
                // Only position 0 is coloured here, matching the initial value of enablePosition.
                if(holder.getmPosition()==0){
                    holder.setBackgroundColor(R.id.ll_item_camera_calibrate, Color.parseColor("#4eacda"));
                }
            }
        };
       //切换选中项并高亮显示
       commonAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
           @Override
           public void onItemClick(ViewGroup parent, View view, String s, int position) {
               mView.showLoadingDialog(false);
               mView.changeView(position);
               // Example: with row 0 lit, tapping row 1 colours row 1, clears the parent's child
               // at index 0 and sets enablePosition to 1; tapping row 1 again changes no colour.
               if(enablePosition!=position){
                   view.findViewById(R.id.ll_item_camera_calibrate).setBackgroundColor(Color.parseColor("#4eacda"));
                   parent.getChildAt(enablePosition).findViewById(R.id.ll_item_camera_calibrate).setBackgroundColor(Color.parseColor("#00FFFFFF"));
                   enablePosition = position;
               }
           }

           @Override
           public boolean onItemLongClick(ViewGroup parent, View view, String s, int position) {
               return false;
           }
       });

       return commonAdapter;
    }

    @Override
    public void startCalibrate(String calibrateType,String chooseType) {
        // chooseType does not change the start request; it is only logged and passed to the poll
        // for Kinect sequencing.
        Debug.d("进入了startCalibrate，校验具体类型为"+calibrateType+",校验选择类型为"+chooseType);
        mService.startCalibrate(calibrateType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
            @Override
            public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                if(stringCommonResponseBean.isSuccessed()){
                    // The dialog is shown and then configured; its cancel button is hidden,
                    // leaving Stop, which calls stopCalibrate(currentType).
                    waitDialog.show();
                    waitDialog.setCancelable(false);
                    // Text size is the x32 dimension converted from pixels to dip.
                    waitDialog.setTvContentSize(DensityUtil.px2dip((Context) mView,DensityUtil.getDimen(R.dimen.x32)));
                    waitDialog.setBtnCancelVisiable(View.GONE);
                    waitDialog.setTvContent(mView.getStr(R.string.in_calibrate));
                    waitDialog.setTvTitle(mView.getStr(R.string.calibration));
                    waitDialog.setTvSureBtn(mView.getStr(R.string.calibrate_stop));
                    // Polling starts only after the start request has succeeded.
                    loopCalibrateAsk(calibrateType,chooseType);
                }else{
                    // A failed start shows a fixed toast instead of the server's message and opens
                    // no dialog.
                    ToastUtil.showToast(mView.getStr(R.string.start_failded));
                }
            }
        });
    }

    @Override
    public void startLaserCalibrate() {
        // currentType is set first so the wait dialog's Stop targets laser calibration.
        currentType = "laser_calibrate";
        startCalibrate(currentType,"laser");
    }

    @Override
    public void startKinectCalibrate() {
        // Kinect calls run floor until a floor calibration finishes; the next call then runs wall
        // and resets the counter. Example: floor finishes, then calls run wall, floor.
        if (kinectTime == 0){
            currentType ="floor_calibrate";
            startCalibrate(currentType,"kinect");}
        else if (kinectTime == 1){
            currentType ="wall_calibrate";
            startCalibrate(currentType,"kinect");
            kinectTime = 0;
        }

    }

    //恢复默认校准文件
    @Override
    public void restoreCalibrate(String calibrateType) {
      // The result is reported only by toast; no presenter state changes.
      mService.restoreCamera(calibrateType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
          @Override
          public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
              if(stringCommonResponseBean.isSuccessed()){
                  ToastUtil.showToast(mView.getStr(R.string.recover_success));
              }else{
                  ToastUtil.showToast(mView.getStr(R.string.recover_failed));
              }
          }
      });
    }

    @Override
    public void startRealsenseCalibrate() {
        // RealSense reuses the floor type, so its completion reads the floor flag and the floor
        // score.
        currentType = "floor_calibrate";
        startCalibrate("floor_calibrate","realsense");
    }

    @Override
    public void startThreeDCalibrate() {
        currentType = "3D_laser_calibrate";
        // 3D laser passes chooseType "laser", but the poll judges its score against a lower
        // threshold than laser_calibrate.
        startCalibrate("3D_laser_calibrate","laser");
    }


    //后台轮询校准
    private void loopCalibrateAsk(String calibrateType, String chooseType){
        Debug.d("进入了loopCalibrateAsk轮询，校验具体类型为"+calibrateType+",校验选择类型为"+chooseType);
      // The key is looked up once, before polling starts, and reused on every reply.
      final String Relkey = calibrateRels.get(calibrateType);
     // The first tick fires at once and then every 2 s; take(60) caps the run at 60 polls, at
     // about 0 to 118 s. takeUntil completes the stream on the first tick that finds the view
     // gone.
     subscription =   Observable.interval(0,2, TimeUnit.SECONDS).takeUntil(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long aLong) {
                return mView==null;
            }
        }).take(60).flatMap(new Func1<Long, Observable<CommonResponseBean<JsonObject>>>() {
            @Override
            public Observable<CommonResponseBean<JsonObject>> call(Long aLong) {
                // flatMap lets a slow reply overlap the next poll, and an error from any request
                // ends the whole stream.
                return mService.isCalibrateFinished();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycle.<CommonResponseBean<JsonObject>>with(mView).bindOnDestroy()).subscribe(new BaseSubscriber<CommonResponseBean<JsonObject>>() {
            // Counts successful replies only, so the timeout branch needs 60 replies that succeed
            // but report unfinished.
            int count=0;
            @Override
            public void onNext(CommonResponseBean<JsonObject> jsonObjectCommonResponseBean) {
                if(jsonObjectCommonResponseBean.isSuccessed()){
                    count+=1;
                    JsonObject Rels =jsonObjectCommonResponseBean.getData();
                    // true means the calibration for this type has finished.
                    boolean Rel =  Rels.get(Relkey).getAsBoolean();
                    if(Rel){
                        // A finished Kinect floor run moves the view to its second step and sets
                        // kinectTime so the next Kinect call runs wall.
                        if(Objects.equals(calibrateType, "floor_calibrate") &&Objects.equals(chooseType,"kinect")){
                            mView.setKinectSecond();
                            kinectTime = 1;
                        }
                        // kinectTime was already reset when the wall run started, so only the view
                        // goes back to its first step.
                        if(Objects.equals(calibrateType, "wall_calibrate") &&Objects.equals(chooseType,"kinect")){
                            mView.setKinectFirst();
                        }
                        waitDialog.dismiss();
                        relDialog.show();
                        relDialog.setCancelable(false);
                        relDialog.setTvContentSize(DensityUtil.px2dip((Context) mView,DensityUtil.getDimen(R.dimen.x32)));
                        relDialog.setBtnCancelVisiable(View.GONE);
                        relDialog.setTvTitle(mView.getStr(R.string.calibration_rel));
                        relDialog.setTvSureBtn(mView.getStr(R.string.sure));
                        if(Objects.equals(calibrateType, "laser_calibrate")){
                         // A laser score below 80 asks for recalibration. Example: 75 gives the
                         // recalibrate line; 80 gives the success toast and line.
                         int ret= Rels.get("laser_calibrated_ret").getAsInt();
                           String tvstr =String.format(mView.getStr(R.string.calibrate_laser_rel),ret);
                           //判断返回值
                            if(ret<80){
                                relDialog.setTvContent(tvstr+"\n"+mView.getStr(R.string.please_reCalibrate));
                            }else{
                                mView.showToast(mView.getStr(R.string.finish_calibration));
                                relDialog.setTvContent(tvstr+"\n"+mView.getStr(R.string.calibrate_sucess));
                            }
                        }
                        else if(Objects.equals(calibrateType, "floor_calibrate")){
                            int ret= Rels.get("floor_calibrated_ret").getAsInt();
                            Debug.d("CameraCalibratePresenterImpl",ret);
                            // A floor result of 0 means failure; any other value counts as
                            // success.
                            if(ret==0){
                                relDialog.setTvContent(mView.getStr(R.string.calibrate_fail));
                            }else{
                                relDialog.setTvContent(mView.getStr(R.string.calibrate_sucess));
                            }
                        }else if(calibrateType.equals("3D_laser_calibrate")){
                            // 3D laser reads the same score key but passes at 50. Example: 60
                            // succeeds here but would fall under laser_calibrate's 80.
                            int ret= Rels.get("laser_calibrated_ret").getAsInt();
                            String tvstr =String.format(mView.getStr(R.string.calibrate_laser_rel),ret);
                            //判断返回值
                            if(ret<50){
                                relDialog.setTvContent(tvstr+"\n"+mView.getStr(R.string.please_reCalibrate));
                            }else{
                                mView.showToast(mView.getStr(R.string.finish_calibration));
                                relDialog.setTvContent(tvstr+"\n"+mView.getStr(R.string.calibrate_sucess));
                            }
                        }
                        // Polling stops once a result is shown, so the result dialog opens only
                        // once per run.
                        unsubscribe();
                    }else if(count==60){
                        waitDialog.dismiss();
                        mView.showToast(mView.getStr(R.string.fail_calibration));
                        unsubscribe();
                    }
                }else{
                    // An unsuccessful reply shows the server's message and does not add to count,
                    // so polling continues.
                    ToastUtil.showToast(jsonObjectCommonResponseBean.getMsg());
                }
            }
        });
    }
}
