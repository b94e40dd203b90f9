/*
 * Robolectric tests of single widgets and helpers, each checked through its visible state after
 * direct calls or synthetic events. View tests place the widget in a new plain Activity through
 * host, which measures and lays it out at exactly 480 by 200 pixels, so sizes and touch
 * coordinates in the tests are fixed numbers. The volume and file tests need no view and work on
 * the application context or a temp file. Harness.idle() runs after layouts, clicks and broadcasts
 * before the results are read.
 */
package com.zenvomex.rcmpt.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalnotra.media.FileCrcUtils;
import com.zalnotra.tools.VolumeController;
import com.zalnotra.ui.CenteredImageSpan;
import com.zalnotra.ui.DismissablePopupWindow;
import com.zenvomex.classtable.Harness;
import com.zenvomex.corelib.view.freedom.smartrefresh.view.SlopeProgress;
import com.zenvomex.rcmpt.widget.tabindicator.TabIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * Builds the activity through create, start and resume, then sets the content and measures and
     * lays it out by hand at 480 by 200. A test can therefore rely on widths such as the 480-pixel
     * text field without waiting for a window layout pass.
     */
    private static Activity host(View content) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(content);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 200);
        Harness.idle();
        return activity;
    }

    /**
     * Depth-first, in child order, so the list order matches the order of the tabs on screen and
     * titles.get(2) is the third tab.
     */
    private static void collectTexts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void tabIndicatorShowsPageTitlesAndTabsMoveThePager() {
        Context context = RuntimeEnvironment.getApplication();
        TabIndicator tabs = new TabIndicator(context);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are the prefix plus the position, so position 2 gives 页2, which is
                // checked against the third tab's text.
                return "页" + position;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        List<Integer> selected = new ArrayList<>();
        // The listener is registered before setupWithViewPager, and the list must end as [2].
        // Neither the setup nor the pager's initial page 0 may report a selection; only the tap
        // does.
        tabs.setOnTabSelectedListener(selected::add);
        tabs.setupWithViewPager(pager);
        LinearLayoutHost layout = new LinearLayoutHost(context, tabs, pager);
        host(layout);

        List<TextView> titles = new ArrayList<>();
        collectTexts(tabs, titles);
        assertEquals(3, titles.size());
        assertEquals("页2", titles.get(2).getText().toString());
        titles.get(2).performClick();
        Harness.idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("[2]", selected.toString());
    }

    /** Tabs above the pager, as a screen lays them out. */
    static class LinearLayoutHost extends android.widget.LinearLayout {
        /**
         * Fixed heights of 60 pixels for the tabs and 100 for the pager fit inside the 200-pixel
         * height that host lays out.
         */
        LinearLayoutHost(Context context, View tabs, View pager) {
            super(context);
            setOrientation(VERTICAL);
            addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, 60));
            addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 100));
        }
    }

    @Test
    public void clearableEditTextShowsIconOnlyWithTextFocusAndEnabledAndTapClears() {
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        ClearableEditText edit = new ClearableEditText(RuntimeEnvironment.getApplication());
        frame.addView(edit, new FrameLayout.LayoutParams(480, 100));
        host(frame);
        edit.setText("abc");
        // Index 2 of getCompoundDrawables is the end (right) drawable. With text but no focus, no
        // clear icon is set.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        // Each condition change is followed by a setText, so every assertion reads the icon after
        // a text change under the new condition.
        edit.setText("abcd");
        assertNotNull(edit.getCompoundDrawables()[2]);
        edit.setEnabled(false);
        edit.setText("abcde");
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setEnabled(true);
        edit.setText("");
        assertNull(edit.getCompoundDrawables()[2]);

        edit.setText("abc");
        // getPaddingRight does not include the compound drawable, which sits just left of the
        // right padding, so two pixels further left lands inside the icon. For example, with
        // padding 10 the tap is at x=468 while the icon ends at 470. The height of 50 is the
        // middle of the 100-pixel-high field.
        int x = 480 - edit.getPaddingRight() - 2;
        // Only an ACTION_UP is sent, with no DOWN before it, and the field is still focused with
        // text, so the icon is present when the tap arrives.
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void progressBarsClampTheirProgress() {
        UpdateProgressBar bar = new UpdateProgressBar(RuntimeEnvironment.getApplication());
        // UpdateProgressBar keeps progress within 0..100: -5 reads back as 0, 150 as 100, and the
        // float 42.9 is truncated to 42, not rounded to 43.
        bar.setProgress(-5);
        assertEquals(0, bar.getProgress());
        bar.setProgress(150);
        assertEquals(100, bar.getProgress());
        bar.setProgress(42.9f);
        assertEquals(42, bar.getProgress());

        SlopeProgress ring = new SlopeProgress(RuntimeEnvironment.getApplication());
        // SlopeProgress clamps to the maximum set here rather than to 100, so 80 reads back as 50
        // and -1 reads back as 0.
        ring.setMaxProgress(50);
        ring.setProgress(80);
        assertEquals(50, ring.getProgress());
        ring.setProgress(-1);
        assertEquals(0, ring.getProgress());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void centeredImageSpanCentresTheDrawableOnTheLine() {
        CenteredImageSpan span = new CenteredImageSpan(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        Paint paint = new Paint();
        // Steps the text size by 0.25 until the line height (bottom minus top) is exactly 32. If
        // no size gives 32, the paint keeps the last size tried and the expected values below no
        // longer apply.
        for (float size = 1; size < 100; size += 0.25f) {
            paint.setTextSize(size);
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            if (metrics.bottom - metrics.top == 32) {
                break;
            }
        }
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        // getSize answers the 40-pixel bitmap width and writes the line metrics it needs into fm,
        // which the next two asserts check.
        assertEquals(40, span.getSize(paint, "x", 0, 1, fm));
        assertEquals(-34, fm.ascent);
        assertEquals(18, fm.descent);
    }

    @Test
    public void dismissablePopupClosesOnBack() {
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        Activity activity = host(frame);
        DismissablePopupWindow popup = new DismissablePopupWindow(activity);
        TextView content = new TextView(activity);
        popup.setContentView(content);
        // Gravity 0 at (0, 0) on the hosted frame's window. Only a KEY_DOWN is dispatched below,
        // so the popup must close on the down event itself.
        popup.showAtLocation(frame, 0, 0, 0);
        assertTrue(popup.isShowing());
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isShowing());
    }

    @Test
    public void volumeControllerFollowsTheOtherStreamAndSkipsItsOwnChange() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        VolumeController controller = new VolumeController(context);
        controller.startListening();
        // Sets music to half its maximum using integer division, e.g. a maximum of 15 gives 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, controller.maxMusicVolume / 2, 0);
        context.sendBroadcast(volumeChanged(AudioManager.STREAM_MUSIC));
        Harness.idle();
        // The expected call volume scales the music fraction to the call range and truncates it.
        // For example, with music at 7 of 15 and a call maximum of 7, the result is 7 × 7/15 ≈
        // 3.27, which gives 3.
        int call = (int) (controller.maxCallVolume * ((controller.maxMusicVolume / 2) / (float) controller.maxMusicVolume));
        assertEquals(call, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        // the broadcast of its own change is skipped: music stays where the user put it
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        context.sendBroadcast(volumeChanged(AudioManager.STREAM_VOICE_CALL));
        Harness.idle();
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.stopListening();
    }

    /**
     * Uses the framework's broadcast action and stream-type extra by their literal strings, since
     * AudioManager does not expose them as public constants.
     */
    private static Intent volumeChanged(int stream) {
        return new Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", stream);
    }

    @Test
    public void fileCrcIsTheCrc32OfTheFileOrEmpty() throws Exception {
        File file = File.createTempFile("crc", ".txt");
        Files.write(file.toPath(), "hello".getBytes("UTF-8"));
        // The expected text is the CRC32 of the five bytes of hello, written as an unsigned
        // decimal number.
        assertEquals("907060870", FileCrcUtils.getFileCrc(file));
        // A file that does not exist gives an empty string, not an exception. The nanoTime suffix
        // keeps the name from matching a file that is already there.
        assertEquals("", FileCrcUtils.getFileCrc(new File(file.getParentFile(), "missing-" + System.nanoTime())));
        file.delete();
    }
}
