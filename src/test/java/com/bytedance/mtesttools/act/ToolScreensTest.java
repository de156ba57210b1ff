/*
 * Walks the tool screens under Robolectric: the network list and a network's detail, a group's
 * slot list, and the slot detail that runs a test load. TestEnv restarts its server before each
 * test. slotDetail opens the detail for a slot found by media id, passed as the
 * "water_fall_config" extra. testLoad clicks the load button and idles the main looper, so queued
 * callbacks run before any assertion. Callback rows are SlotConfig objects found by callbackName;
 * their visible flag shows whether that callback fired.
 */
package com.bytedance.mtesttools.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.mtesttools.bean.SlotConfig;
import com.bytedance.mtesttools.bean.SortableItem;
import com.bytedance.mtesttools.store.TestDataStore;
import com.bytedance.tools.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    @BeforeClass
    public static void startServer() {
        TestEnv.start();
    }

    @Before
    public void resetServer() {
        TestEnv.start();
    }

    /**
     * Passing no recycled view makes the adapter build a fresh row from its current data,
     * independent of what the ListView last laid out.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reloads the store, then scans the group that findGroup returns for the item with this
     * mediaId. If none matches, slot stays null and the extra carries null. AdSdkBridgeTest reuses
     * this method.
     */
    public static AdSlotDetailActivity slotDetail(String mediaId) {
        TestDataStore.load();
        SortableItem slot = null;
        for (Object item : TestDataStore.findGroup(mediaId).slots) {
            if (((SortableItem) item).mediaId.equals(mediaId)) slot = (SortableItem) item;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdSlotDetailActivity.class).putExtra("water_fall_config", slot);
        return Robolectric.buildActivity(AdSlotDetailActivity.class, intent).setup().get();
    }

    /**
     * Throws an AssertionError carrying the name, so a missing callback row fails with a readable
     * message.
     */
    static SlotConfig callback(AdSlotDetailActivity activity, String name) {
        for (Object row : activity.adapter.items) {
            if (((SlotConfig) row).callbackName.equals(name)) return (SlotConfig) row;
        }
        throw new AssertionError(name);
    }

    static AdSlotDetailActivity testLoad(AdSlotDetailActivity activity) {
        activity.findViewById(R.id.btn_load).performClick();
        // Click handlers post work to the main looper, and idling runs it, so callback flags are
        // set by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void networkListShowsEachNetworksStatusAndOpensItsDetail() {
        AdnMainActivity main = Robolectric.buildActivity(AdnMainActivity.class).setup().get();
        ListView adns = main.findViewById(R.id.adn_list);
        // Four networks are listed. The first reports its manifest as not checkable while its SDK
        // status is enabled. The second has an SDK below the supported range, an adapter present
        // and no declared activity.
        assertEquals(4, adns.getAdapter().getCount());
        View pangle = row(adns, 0);
        assertEquals("穿山甲", text(pangle, R.id.adn_name));
        assertEquals("不支持检测", text(pangle, R.id.manifest_status));
        assertTrue(pangle.findViewById(R.id.sdk_status).isEnabled());
        View gdt = row(adns, 1);
        assertFalse("SDK below the lowest supported version", gdt.findViewById(R.id.sdk_status).isEnabled());
        assertTrue(gdt.findViewById(R.id.adapter_status).isEnabled());
        assertFalse("activity not declared", gdt.findViewById(R.id.manifest_status).isEnabled());
        assertTrue("activity declared", row(adns, 2).findViewById(R.id.manifest_status).isEnabled());
        assertFalse("no adapter", row(adns, 3).findViewById(R.id.adapter_status).isEnabled());

        // Robolectric records startActivity instead of launching the target, so the captured
        // intent is used to build the detail screen.
        gdt.findViewById(R.id.adn_layout).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        AdnDetailActivity gdtDetail = Robolectric.buildActivity(AdnDetailActivity.class, detail).setup().get();
        String shown = text(gdtDetail.getWindow().getDecorView(), R.id.adn_detail);
        // The detail text must contain both version lines, one marked outside the supported range
        // and one inside it.
        assertTrue(shown, shown.contains("1.2.3（版本号不在支持范围）"));
        assertTrue(shown, shown.contains("1.2.3.1（版本号在支持范围内）"));
    }

    /** The README's example: from the tool's first screen to a slot's detail and back with its test result. */
    @Test
    public void walksFromTheNetworkListToASlotDetailAndShowsItsResult() {
        AdnMainActivity main = Robolectric.buildActivity(AdnMainActivity.class).setup().get();
        ListView groups = main.findViewById(R.id.rit_list);
        // Clicking the first group captures the intent for its slot list. Only the second slot row
        // shows the bidding marker, and the untested first slot shows the untested status.
        groups.performItemClick(null, 0, 0);
        AdRitDetailActivity rit = Robolectric.buildActivity(AdRitDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView slots = rit.findViewById(R.id.slot_list);
        assertEquals("800100001", text(row(slots, 0), R.id.slot_id));
        assertEquals(View.GONE, row(slots, 0).findViewById(R.id.bidding_ad).getVisibility());
        assertEquals(View.VISIBLE, row(slots, 1).findViewById(R.id.bidding_ad).getVisibility());
        assertEquals("未测试", text(row(slots, 0), R.id.slot_load_status));

        row(slots, 0).findViewById(R.id.slot_layout).performClick();
        // The slot opens through startActivityForResult with request code 22, and receiveResult
        // below answers that request.
        ShadowActivity.IntentForResult opened = shadowOf(rit).getNextStartedActivityForResult();
        assertEquals(22, opened.requestCode);
        // The intent goes through a Parcel round trip before the detail is built, so the detail
        // screen gets unmarshalled extras.
        Parcel parcel = Parcel.obtain();
        opened.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Delivered as on a device: the detail tests its own copy of the slot.
        AdSlotDetailActivity slot = testLoad(Robolectric.buildActivity(AdSlotDetailActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get());
        slot.finish();
        // The group screen changes the row to the finished status only when the detail's result
        // code and intent are delivered back to it.
        shadowOf(rit).receiveResult(opened.intent, shadowOf(slot).getResultCode(), shadowOf(slot).getResultIntent());
        assertEquals("测试完成", text(row(slots, 0), R.id.slot_load_status));
    }

    @Test
    public void expressTestLoadMarksLoadShowClickAndDislike() {
        // Slot 800100001 reports loaded and shown, but not clicked until the ad view's first child
        // is clicked. Its second child opens a dialog whose first item closes the ad, which must
        // empty the container.
        AdSlotDetailActivity banner = testLoad(slotDetail("800100001"));
        assertTrue(callback(banner, "onAdLoaded").visible);
        assertTrue(callback(banner, "onAdShow").visible);
        assertFalse(callback(banner, "onAdClicked").visible);
        ViewGroup ad = (ViewGroup) ((ViewGroup) banner.findViewById(R.id.ad_container)).getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callback(banner, "onAdClicked").visible);
        assertTrue(callback(banner, "onAdClosed").visible);
        assertEquals(0, ((ViewGroup) banner.findViewById(R.id.ad_container)).getChildCount());
    }

    @Test
    public void failedLoadShowsItsErrorInTheExpandedRow() {
        // Slot 800100002 fails with error code 40020. Its failure row (position 1) opens expanded
        // with the error message. Clicking the row header collapses it, and the slot's testStatus
        // is 2.
        AdSlotDetailActivity failed = testLoad(slotDetail("800100002"));
        assertEquals(40020, callback(failed, "onAdFailedToLoad").error.errorCode);
        assertFalse(callback(failed, "onAdLoaded").visible);
        View row = row((ListView) failed.findViewById(R.id.callback_list), 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.callback_info_layout).getVisibility());
        assertTrue(text(row, R.id.callback_content).contains("errorMsg:无广告填充"));
        row.findViewById(R.id.callback_layout).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.callback_info_layout).getVisibility());
        assertEquals(2, failed.slotInfo.testStatus);
    }

    @Test
    public void chosenRenderTypeDecidesHowAFeedAdShows() {
        AdSlotDetailActivity feed = slotDetail("800500001");
        // The render-type label opens a dialog. Choosing the native radio and confirming sets
        // renderType to 2 and changes the label text.
        feed.renderTypeText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radio_group)).check(R.id.radio_native);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(2, feed.renderType);
        assertEquals("自渲染", feed.renderTypeText.getText().toString());

        testLoad(feed);
        assertTrue(callback(feed, "onAdShow").visible);
        // When the ad renders itself, onAdShow fires but onRenderSuccess does not, and the ad's
        // title view is filled from the loaded feed ad.
        assertFalse("self-rendered, not rendered by the SDK", callback(feed, "onRenderSuccess").visible);
        assertEquals("信息流测试广告", text(feed.findViewById(R.id.ad_container), R.id.tv_listitem_ad_title));
    }

    @Test
    public void drawAndSplashReportThroughTheirOwnListeners() {
        AdSlotDetailActivity draw = slotDetail("800700001");
        draw.renderTypeText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radio_group)).check(R.id.radio_express1);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("模版（模版2.0）", draw.renderTypeText.getText().toString());
        testLoad(draw);
        assertTrue(callback(draw, "onRenderSuccess").visible);
        assertTrue(callback(draw, "onAdShow").visible);

        AdSlotDetailActivity splash = testLoad(slotDetail("800300001"));
        assertTrue(callback(splash, "onSplashAdLoadSuccess").visible);
        assertTrue(callback(splash, "onAdShow").visible);
        ViewGroup ad = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.ad_container)).getChildAt(0);
        // The splash ad view's second child acts as skip: clicking it records onAdSkip but not
        // onAdDismiss.
        ad.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callback(splash, "onAdSkip").visible);
        assertFalse(callback(splash, "onAdDismiss").visible);
    }
}
