/*
 * Adapts a single delegate object to many unrelated callback interfaces, so one class can be
 * passed wherever any of these listeners is expected. Each callback casts `delegate` to one fixed
 * type and hands its arguments to that object or to a static helper on its class. An instance
 * therefore serves only the callbacks whose cast matches the object it was built with; invoking
 * any other callback throws ClassCastException. The window-insets, commit-content and OAID
 * callbacks do work of their own; the rest only forward.
 */
package app.core;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.core.OaidCallback;

import com.bytedance.tools.ui.webview.MediationRitInfoActivity;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.elnezo.shoujisg.activities.MainActivity;
import com.elnezo.shoujisg.activities.SplashActivity;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.sigmob.sdk.base.common.ac;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.windmill.gdt.GDTInterstitialAdapter;

import mapping.ValueMapper;

import org.json.JSONObject;

public final class ForwardingListener implements OnApplyWindowInsetsListener, OaidCallback, InputConnectionCompat.OnCommitContentListener, com.bytedance.tools.util.AdConfigNotifier.Listener, BinarySearchSeeker.SeekTimestampConverter, ValueMapper, TrackSelectionUtil.AdaptiveTrackSelectionFactory, VideoFrameReleaseHelper.DisplayHelper.Listener, AccessibilityViewCommand, CanvasCompat.CanvasOperation, ac, com.sigmob.sdk.videoAd.l, DownloadConfirmListener {
    /**
     * Target of every callback, set once at construction; its runtime type decides which callbacks
     * can be invoked without a ClassCastException.
     */
    public final Object delegate;

    public ForwardingListener(Object obj) {
        this.delegate = obj;
    }

    @Override // com.bytedance.tools.util.AdConfigNotifier.Listener
    public void onChange(JSONObject jSONObject) {
        // Passes the changed config together with the delegate activity to the activity's static
        // save method.
        MediationRitInfoActivity.saveAdConfig((MediationRitInfoActivity) this.delegate, jSONObject);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // The activity is used only to read the display density for the extra padding.
        AppCompatActivity activity = (MainActivity)this.delegate;
        int bottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        // Keeps left, top and right padding and sets the bottom to the system-bar inset plus 8dp;
        // for example, a 48px inset at density 2.75 gives 48 + round(22.0) = 70px.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom + Math.round(8 * activity.getResources().getDisplayMetrics().density));
        // Returning CONSUMED stops the insets from being dispatched further to child views.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // The read grant is requested only when the input method set the permission flag; without
        // it the content URI may not be readable by the receiving view.
        if ((i & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) inputContentInfoCompat.requestPermission();
        // Wraps the committed content URI and its description in a ClipData so it can go through
        // the standard receive-content path.
        ClipData clip = new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri()));
        // performReceiveContent returns whatever part of the payload was not consumed, so a null
        // result means the view (the delegate) took all of it and the commit is reported as
        // handled.
        return ViewCompat.performReceiveContent((View) this.delegate, new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD).setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(bundle).build()) == null;
    }

    @Override // com.google.android.exoplayer2.extractor.BinarySearchSeeker.SeekTimestampConverter
    public long timeUsToTargetTime(long timeUs) {
        // Maps a seek time in microseconds to a FLAC sample number, which the binary search then
        // uses as its target value.
        return ((FlacStreamMetadata) delegate).getSampleNumber(timeUs);
    }

    @Override // mapping.ValueMapper
    public Object apply(Object obj) {
        return ((FragmentedMp4Extractor) this.delegate).modifyTrack((Track) obj);
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.delegate, definition);
    }

    @Override // com.google.android.exoplayer2.video.VideoFrameReleaseHelper.DisplayHelper.Listener
    public void onDefaultDisplayChanged(Display display) {
        VideoFrameReleaseHelper.a((VideoFrameReleaseHelper) this.delegate, display);
    }

    /**
     * Called with the device OAID; TextUtils.isEmpty treats both null and "" as failure.
     */
    public void onOaidObtained(String oaid) {
        SplashActivity activity = (SplashActivity)this.delegate;
        if (!TextUtils.isEmpty(oaid)) {
            Log.d("SplashActivity", "OAID 获取完成: " + oaid);
            // On success the holder wraps the activity and a background thread continues startup,
            // keeping that work off the thread that delivered the callback.
            SplashHolder holder = new SplashHolder(activity);
            new Thread(new TaskRunnable(24, activity, holder)).start();
            return;
        }
        // Failure path: logs the empty result and lets the activity show its initialisation error
        // instead of continuing.
        Log.e("SplashActivity", "OAID 获取失败（回调返回空）");
        activity.showInitError();
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public boolean perform(View view, CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.delegate, view, commandArguments);
    }

    @Override // com.google.android.material.canvas.CanvasCompat.CanvasOperation
    public void run(Canvas canvas) {
        MaskableFrameLayout.b((MaskableFrameLayout) this.delegate, canvas);
    }

    @Override // com.sigmob.sdk.videoAd.l
    public void onVideoAdRewarded(WindRewardInfo windRewardInfo, String str) {
        WindRewardVideoAd.l((WindRewardVideoAd) this.delegate, windRewardInfo, str);
    }

    @Override // com.qq.e.comm.compliance.DownloadConfirmListener
    public void onDownloadConfirm(Activity activity, int i, String str, DownloadConfirmCallBack downloadConfirmCallBack) {
        GDTInterstitialAdapter.g((GDTInterstitialAdapter) this.delegate, activity, i, str, downloadConfirmCallBack);
    }

    @Override // com.sigmob.sdk.base.common.ac
    public void onAdClick(boolean z, com.sigmob.sdk.base.a aVar) {
        com.sigmob.sdk.newInterstitial.i_2.v((com.sigmob.sdk.newInterstitial.i_2) this.delegate, z, aVar);
    }
}
