package com.melsatix.remotetutorapp.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;
import com.melsatix.remotetutorapp.ui.activity.VideoCourseDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class ScratchTest {
    void p(Host host, String s) { System.out.println("SCRATCH " + s + " :: " + host.describe()); }
    void dump(android.view.View v, String ind) {
        System.out.println("SCRATCH " + ind + v.getClass().getName() + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void explore() throws Exception {
        stubserver.StubServer server = Host.servers();
        Host host = new Host();
        HomeActivity home = (HomeActivity) host.login("13800000001", "123456");
        host.until("poster", () -> host.dialog() != null);
        host.dialog().findViewById(R.id.iv_close).performClick();
        RecyclerView rv = home.findViewById(R.id.recycler_resources);
        host.until("videos", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        host.until(VideoCourseDetailNewActivity.class);
        RecyclerView list = host.top().findViewById(R.id.rcy_video_list);
        host.until("lessons", () -> list.getChildCount() == 2);
        p(host, "detail");

        host.click("收藏");
        host.until("collected", () -> host.describe().contains("已收藏"));
        p(host, "collected");
        list.getChildAt(1).findViewById(R.id.rl_root).performClick();
        host.pump();
        VideoView vv = (VideoView) ((ViewGroup) host.top().findViewById(R.id.video_player_item_1)).getChildAt(0);
        host.until("playing", () -> vv.isPlaying());
        p(host, "playing " + shadowOf(vv).getVideoPath());
        vv.seekTo(5 * 60 * 1000);
        host.until("trial over", () -> host.dialog() != null);
        p(host, "trial over");
        host.click("确认");
        host.until("bought", () -> host.describe().contains("购买成功"));
        p(host, "bought");
        System.out.println("SCRATCH " + server.table("users").get(0));
    }
}
