/*
 * Binds MainActivity's views and clicks in ButterKnife style: the constructor looks up each view
 * by resource id under a root view, casts it to the field's declared type and stores it in the
 * activity. Clickable views also get a debouncing listener that forwards to the activity's single
 * onClick. Those views are kept here so that unbind, which may run only once, can detach their
 * listeners after nulling every activity field. Every lookup is required, so the layout must
 * contain each id with a matching view type.
 */
package com.jaltalio.phonecastscreen;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private MainActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; each is set in the
   * constructor and cleared in unbind.
   */
  private View homeClickView;
  private View videoClickView;
  private View moreClickView;
  private View touVideoClickView;
  private View touPictureClickView;
  private View touMusicClickView;
  private View toupingClickView;
  private View youkuClickView;
  private View aiqiyiClickView;
  private View mangGuoClickView;
  private View souHuClickView;
  private View bilibiliClickView;
  private View pptvClickView;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set, or the required lookups fail.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, built from the description string passed in, when an
   * id is absent or the view has the wrong type.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once, cast for the field, remembered
    // for unbind and then given its listener.
    view = Utils.findRequiredView(source, R.id.lly_home, "field 'llyHome' and method 'onClick'");
    target.llyHome = Utils.castView(view, R.id.lly_home, "field 'llyHome'", LinearLayout.class);
    homeClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them after
    // the current one. Every listener here hands the view to target.onClick, so that method must
    // tell sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lly_video, "field 'llyVideo' and method 'onClick'");
    target.llyVideo = Utils.castView(view, R.id.lly_video, "field 'llyVideo'", LinearLayout.class);
    videoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ibMore is typed as ImageButton, unlike the LinearLayout and ImageView targets around it, so
    // its layout element must be one.
    view = Utils.findRequiredView(source, R.id.ib_more, "field 'ibMore' and method 'onClick'");
    target.ibMore = Utils.castView(view, R.id.ib_more, "field 'ibMore'", ImageButton.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_touVideo, "field 'llyTouVideo' and method 'onClick'");
    target.llyTouVideo = Utils.castView(view, R.id.lly_touVideo, "field 'llyTouVideo'", LinearLayout.class);
    touVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_touPicture, "field 'llyTouPicture' and method 'onClick'");
    target.llyTouPicture = Utils.castView(view, R.id.lly_touPicture, "field 'llyTouPicture'", LinearLayout.class);
    touPictureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_touMusic, "field 'llyTouMusic' and method 'onClick'");
    target.llyTouMusic = Utils.castView(view, R.id.lly_touMusic, "field 'llyTouMusic'", LinearLayout.class);
    touMusicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_touping, "field 'imgTouping' and method 'onClick'");
    target.imgTouping = Utils.castView(view, R.id.img_touping, "field 'imgTouping'", ImageView.class);
    toupingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fields with no click handler are looked up and cast in one step, with nothing stored for
    // unbind.
    target.setTitle = Utils.findRequiredViewAsType(source, R.id.set_title, "field 'setTitle'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // The video-platform icons follow the same bind-and-forward pattern, all reaching the same
    // onClick.
    view = Utils.findRequiredView(source, R.id.img_youku, "field 'imgYouku' and method 'onClick'");
    target.imgYouku = Utils.castView(view, R.id.img_youku, "field 'imgYouku'", ImageView.class);
    youkuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_aiqiyi, "field 'imgAiqiyi' and method 'onClick'");
    target.imgAiqiyi = Utils.castView(view, R.id.img_aiqiyi, "field 'imgAiqiyi'", ImageView.class);
    aiqiyiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mangGuo, "field 'imgMangGuo' and method 'onClick'");
    target.imgMangGuo = Utils.castView(view, R.id.img_mangGuo, "field 'imgMangGuo'", ImageView.class);
    mangGuoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_souHu, "field 'imgSouHu' and method 'onClick'");
    target.imgSouHu = Utils.castView(view, R.id.img_souHu, "field 'imgSouHu'", ImageView.class);
    souHuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_bilibili, "field 'imgBilibili' and method 'onClick'");
    target.imgBilibili = Utils.castView(view, R.id.img_bilibili, "field 'imgBilibili'", ImageView.class);
    bilibiliClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pptv, "field 'imgPptv' and method 'onClick'");
    target.imgPptv = Utils.castView(view, R.id.img_pptv, "field 'imgPptv'", ImageView.class);
    pptvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The container, IP text and scroll view fields get no listener, so unbind only nulls them.
    target.llyRight = Utils.findRequiredViewAsType(source, R.id.lly_right, "field 'llyRight'", LinearLayout.class);
    target.llyBottom = Utils.findRequiredViewAsType(source, R.id.lly_bottom, "field 'llyBottom'", LinearLayout.class);
    target.llyLeft = Utils.findRequiredViewAsType(source, R.id.lly_left, "field 'llyLeft'", LinearLayout.class);
    target.tvThisIp = Utils.findRequiredViewAsType(source, R.id.tv_thisIp, "field 'tvThisIp'", TextView.class);
    target.scrollViewHome = Utils.findRequiredViewAsType(source, R.id.scrollView_home, "field 'scrollViewHome'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Target is read and cleared first, so a repeated call fails fast with an exception instead of
    // touching fields twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's references to the views lets the view tree be released after
    // unbinding.
    target.imgHome = null;
    target.tvHome = null;
    target.llyHome = null;
    target.imgVideo = null;
    target.tvVideo = null;
    target.llyVideo = null;
    target.ibMore = null;
    target.llyTouVideo = null;
    target.llyTouPicture = null;
    target.llyTouMusic = null;
    target.imgTouping = null;
    target.setTitle = null;
    target.titleLayout = null;
    target.imgYouku = null;
    target.imgAiqiyi = null;
    target.imgMangGuo = null;
    target.imgSouHu = null;
    target.imgBilibili = null;
    target.imgPptv = null;
    target.llyRight = null;
    target.llyBottom = null;
    target.llyLeft = null;
    target.tvThisIp = null;
    target.scrollViewHome = null;

    // Listeners are removed before the stored views are released, because each anonymous listener
    // captures target and would otherwise keep the activity reachable from the view tree.
    homeClickView.setOnClickListener(null);
    homeClickView = null;
    videoClickView.setOnClickListener(null);
    videoClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    touVideoClickView.setOnClickListener(null);
    touVideoClickView = null;
    touPictureClickView.setOnClickListener(null);
    touPictureClickView = null;
    touMusicClickView.setOnClickListener(null);
    touMusicClickView = null;
    toupingClickView.setOnClickListener(null);
    toupingClickView = null;
    youkuClickView.setOnClickListener(null);
    youkuClickView = null;
    aiqiyiClickView.setOnClickListener(null);
    aiqiyiClickView = null;
    mangGuoClickView.setOnClickListener(null);
    mangGuoClickView = null;
    souHuClickView.setOnClickListener(null);
    souHuClickView = null;
    bilibiliClickView.setOnClickListener(null);
    bilibiliClickView = null;
    pptvClickView.setOnClickListener(null);
    pptvClickView = null;
  }
}
