/*
 * Shows a three-page onboarding banner and, when the user leaves it, records that the guide has
 * been seen and routes to the next screen. initView fills the page list and configures the banner.
 * initListener attaches this activity as the page-change listener so the skip label can hide on
 * the last page. Each page's holder draws its own image and hint. Both the skip label and the
 * button on the last page lead to jump, which picks the privacy, map setup, main or login screen
 * from stored flags.
 */
package cn.renlario.aonicardv.module.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.module.ui.my.InitGoogleMapActivity;
import cn.renlario.aonicardv.module.ui.my.LoginActivity;
import cn.renlario.aonicardv.module.ui.my.PrivacyActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.StatusBarUtils;
import cn.renlario.aonicardv.util.UserSession;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.cb_guide)
    ConvenientBanner guideCb;
    @BindView(R.id.tv_jump)
    TextView jumpTv;
    /**
     * Image resource ids for the banner. The three entries set the page count, while UpdateUI
     * chooses images by position rather than by these values.
     */
    private List<Integer> pages = new ArrayList<>();


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 2 is the third and last page, which has its own experience button. The skip label
        // is hidden there and shown on pages 0 and 1.
        if (position != 2) {
            jumpTv.setVisibility(View.VISIBLE);
        } else {
            jumpTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        pages.add(R.mipmap.page_01);
        pages.add(R.mipmap.page_02);
        pages.add(R.mipmap.page_03);
        // Looping is off, so index 2 stays the final page; the indicator gets the unselected and
        // selected dot images in that order.
        guideCb.setCanLoop(false);
        guideCb.setPointViewVisible(true);
        //false表示不能手动滚动切换
        guideCb.setManualPageable(true);

        guideCb.setPages(new CBViewHolderCreator<GuideBannerHolder>() {
            @Override
            public GuideBannerHolder createHolder() {
                return new GuideBannerHolder();
            }
        }, pages).setPageIndicator(new int[]{R.mipmap.circle_indicator_no_selected, R.mipmap.circle_indicator_selected}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

    }

    @OnClick(R.id.tv_jump)
    public void jump() {
        // All three flags default to false when never stored, so a first run goes to the privacy
        // screen.
        Boolean is_agree_privacy = PreferenceUtils.getBoolean2("is_agree_privacy", false);
        Boolean is_agree_mob_privacy = PreferenceUtils.getBoolean2("is_agree_mob_privacy", false);
        Boolean is_init_google_map = PreferenceUtils.getBoolean2("is_init_google_map", false);
        // Written before routing so that PermissionsActivity, which reads this key with a default
        // of true, skips the guide from now on.
        PreferenceUtils.putBoolean("is_load_guide_page", false);
        // Both privacy flags must be true. Then map setup comes first if it has not been done;
        // otherwise login state picks main or login. Each branch finishes this activity so back
        // does not return to the guide.
        if (is_agree_privacy && is_agree_mob_privacy) {
            if (!is_init_google_map) {
                ActivityNavigator.startActivityOfClass(this, InitGoogleMapActivity.class);
                finish();
                return;
            }
            Class<?> nextActivity = UserSession.isLoggedIn() ? MainActivity.class : LoginActivity.class;
            ActivityNavigator.startActivityOfClass(activity, nextActivity);
            finish();
        } else {
            ActivityNavigator.startActivityOfClass(this, PrivacyActivity.class);
            finish();
        }
    }


    @Override
    public void initListener() {
        guideCb.setOnPageChangeListener(this);
    }

    /**
     * Builds one banner page. createView inflates the item and caches its child views, and
     * UpdateUI fills them for a given position.
     */
    public class GuideBannerHolder implements Holder<Integer>, View.OnClickListener {


        private ImageView imageView;
        private TextView hintTv;
        private TextView experienceTv;

        @Override
        public View createView(Context context) {
            // Inflating with the banner as parent but without attaching gives the item its layout
            // parameters without adding it. AutoUtils.auto then scales the item's dimensions.
            View view = LayoutInflater.from(context).inflate(R.layout.item_guide, guideCb, false);
            imageView = view.findViewById(R.id.iv_guide);
            hintTv = view.findViewById(R.id.tv_guide);
            experienceTv = view.findViewById(R.id.tv_now_experience);
            AutoUtils.auto(view);
            return view;
        }

        @Override
        public void onClick(View v) {
            jump();
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            // The position, not the data value, selects image and hint. For example, position 1
            // shows page_02 with guide_hint3. Only position 2 makes the experience button visible.
            if (position == 0) {
                imageView.setImageResource(R.mipmap.page_01);
                hintTv.setText(R.string.guide_hint4);
            } else if (position == 1) {
                imageView.setImageResource(R.mipmap.page_02);
                hintTv.setText(R.string.guide_hint3);
            } else if (position == 2) {
                imageView.setImageResource(R.mipmap.page_03);
                hintTv.setText(R.string.guide_hint2);
                experienceTv.setVisibility(View.VISIBLE);
            }
            // The listener is set on every page, but the button only shows where it was made
            // visible. A tap on it goes to jump, like the skip label.
            experienceTv.setOnClickListener(this);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is made translucent with dark text, and the content view is in place
        // before the base onCreate runs.
        StatusBarUtils.setStatusBarTranslucent(this);
        StatusBarUtils.setStatusBarDarkText(this);
        setContentView(R.layout.activity_guide);
        super.onCreate(savedInstanceState);
    }
}
