/*
 * Runs the album screen: a TabLayout tied to a three-page ViewPager, whose pages the code casts to
 * VideoFragment, UrgentFragment and PhotoFragment. A select mode adds a bottom EditPopWindow for
 * delete, save and share. initDialogs must run before bindListeners and loadData, since it creates
 * the adapter and pop-up they use. The selection count lives in selectedCount and stays in step
 * with the pages through EventBus: this fragment posts select-all, edit-mode, delete and save
 * events and receives long-click and selection-changed events. Storage permission is requested on
 * first load and whenever the fragment is shown again.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.module.adpter.album.AlbumAdapter;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.PermissionManager;
import cn.renlario.aonicardv.util.PermissionUtils;
import cn.renlario.aonicardv.widget.CommonDialog;
import cn.renlario.aonicardv.widget.ControlSlideViewPager;
import cn.renlario.aonicardv.widget.EditPopWindow;

import com.google.android.material.tabs.TabLayout;

import app.device.DeviceDialogHelper;
import device.DeviceReconnector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import event.DeleteSelectionEvent;
import event.EditModeEvent;
import event.ItemLongClickEvent;
import event.PhotoListEvent;
import event.SaveSelectionEvent;
import event.SelectAllEvent;
import event.SelectAllEvent2;
import event.SelectionChangedEvent;
import event.TabSelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相册fragment
 */
public class AlbumFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, EditPopWindow.OnEditListener,
        ViewPager.OnPageChangeListener {

    /**
     * Only write access is requested; PermissionUtils.hasStoragePermission decides whether a
     * request is needed at all.
     */
    private final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private AlbumAdapter albumAdapter;
    private EditPopWindow editPopWindow;

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_left)
    TextView leftTv;
    @BindView(R.id.tv_right_text)
    TextView rightTv;
    @BindView(R.id.tl_album)
    TabLayout albumTl;
    @BindView(R.id.vp_album)
    ControlSlideViewPager albumVp;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.tv_back)
    TextView backTv;


    private CommonDialog commonDialog;
    /**
     * Checked items on the current page: reset to 0 when select mode starts or ends, set to the
     * page total by select-all, and moved by one per SelectionChangedEvent.
     */
    private int selectedCount;

    private DialogFactory dialogFactory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(R.layout.fragment_album);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, the fragment listens to events again and rechecks storage permission; when
        // hidden, it unregisters so pages' events no longer reach it.
        if (!hidden) {
            // register is called only when isRegistered(this) returns false, so showing the fragment again
            // does not register it a second time.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            requestStoragePermission();
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void loadData() {

        // Event registration starts here; onHiddenChanged later drops and restores it, and
        // onDestroy removes it if still present.
        EventBus.getDefault().register(this);
        backTv.setVisibility(View.GONE);

        rightTv.setText(R.string.select);
        leftTv.setBackgroundColor(Color.TRANSPARENT);
        titleTv.setText(R.string.album);

        // albumAdapter comes from initDialogs; setupWithViewPager then builds the tabs from the
        // adapter's pages.
        albumVp.setAdapter(albumAdapter);
        albumTl.setupWithViewPager(albumVp);
        requestStoragePermission();
    }


    @Override
    public void initViews(View view) {

    }

    @Override
    public void bindListeners() {
        albumTl.addOnTabSelectedListener(this);
        editPopWindow.setOnEditListener(this);
        albumVp.addOnPageChangeListener(this);
    }

    @Override
    public void initDialogs() {
        dialogFactory = new DialogFactory();

        albumAdapter = new AlbumAdapter(getFragmentManager(), getContext());
        // The pop-up is as wide as the default display and wraps its content height.
        editPopWindow = new EditPopWindow(getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, getContext());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before connecting makes the reconnect run once per time the flag is
        // set.
        if (MyApplication.debugFlag) {
            MyApplication.debugFlag = false;
            DeviceReconnector.getInstance(this.getActivity()).connect(MyApplication.lastCacheDownloadPath, MyApplication.wifiPassword);
        }
    }

    /**
     * Locks tab taps and page swipes so selection stays on one page, tells the pages to enter edit
     * mode, shows the pop-up at the bottom of rootLayout, and starts the title count at 0.
     */
    private void enterSelectMode() {
        setTabsClickable(albumTl, false);
        albumVp.setScroll(false);
        rightTv.setText(getString(R.string.exit));
        leftTv.setVisibility(View.VISIBLE);
        leftTv.setText(getString(R.string.all_select));
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) leftTv.getLayoutParams();
        param.leftMargin = 17;
        rightTv.setText(getString(R.string.exit));
        EventBus.getDefault().post(new SelectAllEvent(true));
        editPopWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        EventBus.getDefault().post(new EditModeEvent(true));
        selectedCount = 0;
        titleTv.setText(getString(R.string.selected) + selectedCount);
    }

    private void showPermissionDenied(final List<String> permissions) {
        // The dialog is built once and cached, so its negative button keeps the permissions list
        // from the first call; that button opens PermissionManager's permission activity.
        if (commonDialog == null) {
            commonDialog = new CommonDialog.Builder(getActivity())
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            PermissionManager.startPermissionActivity(getActivity(), permissions);
                        }
                    }).createStoragePermissionDialog();
        }

        // Back can close the dialog, but a tap outside it cannot.
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Undoes enterSelectMode: tabs and swiping work again, pop-up buttons are disabled and it is
     * dismissed, and the pages receive SelectAllEvent(false), EditModeEvent(false) and
     * SelectAllEvent2(false) before the count returns to 0.
     */
    private void exitSelectMode() {
        setTabsClickable(albumTl, true);
        albumVp.setScroll(true);
        rightTv.setText(getString(R.string.select));
        editPopWindow.setEnable(false);
        leftTv.setVisibility(View.GONE);
        titleTv.setText(R.string.album);
        EventBus.getDefault().post(new SelectAllEvent(false));
        editPopWindow.dismiss();
        EventBus.getDefault().post(new EditModeEvent(false));
        EventBus.getDefault().post(new SelectAllEvent2(false));
        selectedCount = 0;
    }

    /**
     * The cast relies on a TabLayout's first child being the LinearLayout strip that holds one
     * view per tab; each tab view's clickability is set.
     */
    private void setTabsClickable(TabLayout tabs, boolean clickable) {
        ViewGroup ll = (LinearLayout) tabs.getChildAt(0);
        for (int i = 0; i < ll.getChildCount(); i++) {
            View child = ll.getChildAt(i);
            if (child != null) {
                child.setClickable(clickable);
            }
        }
    }

    /**
     * Returns the total item count of the visible page (video, urgent or photo at index 0, 1 or
     * 2), not the checked count; any other index gives 0.
     */
    private int getSelectedCountOfPage() {
        int count = 0;
        if (albumVp.getCurrentItem() == 0) {
            count = ((VideoFragment) albumAdapter.getItem(0)).getVideoCount();
        } else if (albumVp.getCurrentItem() == 1) {
            count = ((UrgentFragment) albumAdapter.getItem(1)).getVideoCount();
        } else if (albumVp.getCurrentItem() == 2) {
            count = ((PhotoFragment) albumAdapter.getItem(2)).getPhotoCount();
        }
        return count;
    }


    @OnClick(R.id.tv_left)
    public void allSelect() {
        // The label text picks the branch: the "all select" label checks everything and sets the
        // count to the page total, the other label clears it. Share stays disabled after
        // select-all, while SelectionChangedEvent enables it only at exactly one item.
        if (leftTv.getText().toString().equals(getString(R.string.all_select))) {
            selectedCount = getSelectedCountOfPage();
            leftTv.setText(getString(R.string.cancel_all_select));
            EventBus.getDefault().post(new SelectAllEvent2(true));
            editPopWindow.setDeleteEnable(true);
            editPopWindow.setSaveEnable(true);
            editPopWindow.setShareEnable(false);
        } else {
            selectedCount = 0;
            leftTv.setText(getString(R.string.all_select));
            EventBus.getDefault().post(new SelectAllEvent2(false));
            editPopWindow.setEnable(false);
        }
        titleTv.setText(getString(R.string.selected) + selectedCount);
    }

    @OnClick(R.id.tv_right_text)
    public void select() {
        // A page with no items returns here, so select mode never starts on an empty page;
        // otherwise the label text chooses between entering and leaving.
        selectedCount = getSelectedCountOfPage();

        if (selectedCount == 0) {
            return;
        }

        if (rightTv.getText().toString().equals(getString(R.string.select))) {
            enterSelectMode();
        } else {
            exitSelectMode();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Tab positions 0 to 2 map to the same ViewPager pages; any other position is ignored.
        int pos = tab.getPosition();
        switch (pos) {
            case 0:
                albumVp.setCurrentItem(0);
                break;
            case 1:
                albumVp.setCurrentItem(1);
                break;
            case 2:
                albumVp.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void delete() {
        // With nothing checked, only a hint toast appears and no confirmation dialog opens.
        if (selectedCount == 0) {
            Toast.makeText(getContext(), getString(R.string.select_hint), Toast.LENGTH_LONG).show();
            return;
        }
        dialogFactory.createAlertDialog(getActivity(), R.string.delete_hint)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The delete request is posted before exitSelectMode, whose events clear the
                // pages' selection.
                EventBus.getDefault().post(new DeleteSelectionEvent());

                exitSelectMode();

                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void save() {
        if (selectedCount == 0) {
            Toast.makeText(getContext(), getString(R.string.select_hint), Toast.LENGTH_LONG).show();
            return;
        }
        // As in delete, the save request goes out before the events that clear the selection.
        EventBus.getDefault().post(new SaveSelectionEvent());
        exitSelectMode();

    }

    /**
     * Page 0 supplies its first checked video, pages 1 and 2 their checked video or photo; null
     * comes back for any other page or when the page has none.
     */
    private FileBean getCurrentFileBean() {
        FileBean fileBean = null;
        if (albumVp.getCurrentItem() == 0) {
            fileBean = ((VideoFragment) albumAdapter.getItem(0)).getFirstCheckedVideo();
        } else if (albumVp.getCurrentItem() == 1) {
            fileBean = ((UrgentFragment) albumAdapter.getItem(1)).getCheckedVideo();
        } else if (albumVp.getCurrentItem() == 2) {
            fileBean = ((PhotoFragment) albumAdapter.getItem(2)).getCheckedPhoto();
        }
        return fileBean;
    }

    @Override
    public void share() {
        // Nothing happens unless a checked item with a path exists.
        FileBean fileBean = getCurrentFileBean();
        if (fileBean == null || fileBean.getPath() == null) {
            return;
        }

        // Video pages open VideoEditActivity with the path as "video_url". The photo page posts a
        // one-item PhotoListEvent as a sticky event, so a subscriber that registers later still
        // gets it, and then opens the device dialog.
        if (albumVp.getCurrentItem() == 0 || albumVp.getCurrentItem() == 1) {
            ActivityNavigator.startWithExtra(getActivity(), VideoEditActivity.class, "video_url", fileBean.getPath());
        } else {
            // The cast assumes the photo page's checked item is a PhotoBean.
            PhotoBean photoBean = (PhotoBean) fileBean;
            List<PhotoBean> photoList = new ArrayList<>();
            photoList.add(photoBean);
            EventBus.getDefault().postSticky(new PhotoListEvent(photoList));
            // mediaType 0 makes openMedia show the connected-devices list.
            openMedia(fileBean.getPath(), 0);
        }
        exitSelectMode();

    }

    /**
     * Does nothing when the file at path no longer exists; type 1 opens the connect dialog with
     * path as both video URL and file path, and other types open the connected-devices list.
     */
    private void openMedia(String path, int mediaType) {
        if (new File(path).exists()) {
            if (mediaType == 1) {
                DeviceDialogHelper.getInstance(getActivity()).showConnectDialog(null, null, path, path, rootLayout, 1);
            } else {
                DeviceDialogHelper.getInstance(getActivity()).showConnectedDevices(null, path, rootLayout);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only while this fragment is the visible one, for result code 1025, and once storage
        // permission is held; it posts the selected tab's position so the pages can react.
        if (this.getUserVisibleHint()) {
            if (resultCode == 1025) {
                if (PermissionUtils.hasStoragePermission(getActivity()))
                    EventBus.getDefault().post(new TabSelectedEvent(albumTl.getSelectedTabPosition()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ItemLongClickEvent event) {
        // A long press on an item works like tapping the select control.
        select();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectionChangedEvent event) {
        // On a page of 3 items, checking two gives 2, which enables delete and save but not share.
        // Checking the third makes the count equal the page total, so the left label turns to
        // cancel-all.
        if (event.selected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        titleTv.setText(getString(R.string.selected) + selectedCount);
        if (selectedCount > 0) {
            editPopWindow.setDeleteEnable(true);
            editPopWindow.setSaveEnable(true);
            if (selectedCount == 1) {

                editPopWindow.setShareEnable(true);
            } else {
                editPopWindow.setShareEnable(false);
            }
        } else {
            editPopWindow.setEnable(false);
        }
        if (selectedCount == getSelectedCountOfPage()) {
            leftTv.setText(getString(R.string.cancel_all_select));
        } else {
            leftTv.setText(getString(R.string.all_select));
        }
    }

    @Override
    public void onDestroy() {
        // The check avoids unregistering when onHiddenChanged has already done so.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Requests only when permission is missing. A denial shows the settings dialog only when the
     * user chose not to be asked again; a grant runs MyApplication.initAndPermissions and posts
     * TabSelectedEvent for the current tab.
     */
    private void requestStoragePermission() { //获取SD卡读取权限,获取后才进化页面布局加载数据。
        if (!PermissionUtils.hasStoragePermission(getActivity())) {
            PermissionManager.with(getActivity()).permission(storagePermissions).request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean neverAsk) {
                    if (neverAsk) {
                        showPermissionDenied(permissions);
                    }
                }

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    MyApplication.initAndPermissions();
                    EventBus.getDefault().post(new TabSelectedEvent(albumTl.getSelectedTabPosition()));
                }
            });
        }
    }
}
