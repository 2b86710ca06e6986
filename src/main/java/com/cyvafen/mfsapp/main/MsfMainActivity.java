package com.cyvafen.mfsapp.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.account.DeregisterDeviceFragment;
import com.cyvafen.mfsapp.adapters.LeftMenuAdapter;
import com.cyvafen.mfsapp.adapters.MenuItem2;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.balance.BalanceFragment;
import com.cyvafen.mfsapp.banners.MfsBannerActivity;
import com.cyvafen.mfsapp.bannersheader.AdBannerWidget;
import com.cyvafen.mfsapp.bannersheader.AdBannersManager;
import com.cyvafen.mfsapp.bannersheader.AdBannersManager.BannerLocalBroadcastReceiver;
import com.cyvafen.mfsapp.bannersheader.BannersFragment;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.forms.MiniStatementPinFragment;
import com.cyvafen.mfsapp.forms.PinPromptFragment;
import com.cyvafen.mfsapp.model.AdBanner;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.navigation.ScreenNavigator;
import com.cyvafen.mfsapp.startup.MsfSplashActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen after login. MainFragment (the menu grid) stays in its own container, and every
 * other screen is stacked over it in content_frame, so popping the whole back stack shows the menu
 * again. A side menu built from AppPrefs.getMenuAdapters opens the same screens, and in balance
 * header mode a BalanceFragment sits above both.
 */
public class MsfMainActivity extends ActionBarActivity implements MainFragment.FragmentListener,
        ResultAwareFragment.CodeDeliveryListener, ResultAwareFragment.CodeChangeListener,
        ResultAwareFragment.CodeSelectionListener, ResultAwareFragment.IntCodeListener {

    /**
     * Request codes of the photo picker in CreatePaymentRequestFragment. Fragments may only use
     * the lower 16 bits.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_GALLERY = 2;

    private static final String BALANCE_FRAGMENT_TAG = "balance_fragment";

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private LeftMenuAdapter leftMenuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the views in code. It sets drawerLayout and drawerList, which the toggle and
        // adapter below need.
        setContentView(buildContentView());

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        leftMenuAdapter = new LeftMenuAdapter(this, buildSideMenuItems());
        drawerList.setAdapter(leftMenuAdapter);
        drawerList.setOnItemClickListener(new SideMenuClickListener());

        // Fires on every push and pop of content_frame screens. The first adds below use no back
        // stack, so they do not trigger it.
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener());

        // After a recreation the fragment manager restores both fragments into the same
        // containers, so they are only added on a fresh start.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction transaction = fm.beginTransaction();
            // Every screen announces on resume whether the header shows, the header itself too
            // (it says no); fragments resume in the order they were added, so the header goes
            // first and the screens' word comes last.
            if (Parameters.getDefault().isShowBalanceHeader()) {
                transaction.add(R.id.balance_frame, new BalanceFragment(),
                        BALANCE_FRAGMENT_TAG);
            }
            transaction.add(R.id.banners_frame, new BannersFragment());
            transaction.add(R.id.main_fragment, new MainFragment());
            transaction.commit();
        }
    }

    /**
     * Drawer layout whose content is the balance header above the menu container, with
     * content_frame stacked over the menu, and whose drawer is the side menu list.
     */
    private View buildContentView() {
        drawerLayout = new DrawerLayout(this);
        drawerLayout.setId(R.id.drawer_layout);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        FrameLayout balanceFrame = new FrameLayout(this);
        balanceFrame.setId(R.id.balance_frame);
        content.addView(balanceFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout bannersFrame = new FrameLayout(this);
        bannersFrame.setId(R.id.banners_frame);
        content.addView(bannersFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // content_frame is added after main_fragment in the same FrameLayout, so stacked screens
        // draw over the menu.
        FrameLayout screens = new FrameLayout(this);
        FrameLayout mainFrame = new FrameLayout(this);
        mainFrame.setId(R.id.main_fragment);
        screens.addView(mainFrame, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout contentFrame = new FrameLayout(this);
        contentFrame.setId(R.id.content_frame);
        screens.addView(contentFrame, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 lets the screens take the height left by the header and banners.
        content.addView(screens, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        drawerLayout.addView(content, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        drawerList = new ListView(this);
        drawerList.setId(R.id.left_drawer);
        drawerList.setBackgroundColor(Color.WHITE);
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Material drawer width: the screen width less the 56dp app bar height, at most 320dp.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a 360dp-wide screen at density 2 gives min(720 - 112, 640) = 608 px.
        int width = Math.min(metrics.widthPixels - Math.round(56 * metrics.density),
                Math.round(320 * metrics.density));
        drawerLayout.addView(drawerList, new DrawerLayout.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.START));
        return drawerLayout;
    }

    /**
     * Rows in the map's order, which is the order SideMenuMap put them in.
     */
    private List<MenuItem2> buildSideMenuItems() {
        // A new list each time, built from the same item objects the map holds.
        return new ArrayList<>(AppPrefs.getMenuAdapters().values());
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Also runs for a menu fragment restored after a recreation, which has lost its
        // listeners.
        if (fragment instanceof MainFragment) {
            MainFragment mainFragment = (MainFragment) fragment;
            mainFragment.setListener(this);
            mainFragment.setTransactionListener(this);
            mainFragment.setMerchantPaymentListener(this);
            mainFragment.setPendingTransactionListener(this);
            mainFragment.setPendingVouchersListener(this);
        }
        // The banners fragment likewise gets a new action listener on every attach, whether
        // restored or new.
        if (fragment instanceof BannersFragment) {
            ((BannersFragment) fragment).setListener(new AdBannerActions((BannersFragment) fragment));
        }
    }

    /**
     * MainFragment refreshes its other badges itself when it starts, and leaves the pending
     * transactions badge to its host: it is refreshed whenever the activity comes to the front.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        MainFragment mainFragment = findMainFragment();
        if (mainFragment != null) {
            mainFragment.refreshPendingTransactionsState();
        }
        // This also runs on return from another activity; announceScreen skips it when the top
        // screen is unchanged.
        announceScreen(getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    /** The screen last announced to the header ad banner (null: the main menu). */
    private Fragment announcedScreen;
    /**
     * False until the first announcement, so the first call always sends, even while the menu
     * (null) shows.
     */
    private boolean screenAnnounced;

    /**
     * Tells the header ad banner which screen shows when that changes: the main menu asks the
     * backend for its banner, another screen hides it.
     */
    private void announceScreen(Fragment stacked) {
        if (screenAnnounced && stacked == announcedScreen) {
            return;
        }
        screenAnnounced = true;
        announcedScreen = stacked;
        Intent intent = new Intent(stacked == null
                ? BannerLocalBroadcastReceiver.ACTION_REQUEST_IF_BANNERS_EXISTS
                : BannerLocalBroadcastReceiver.ACTION_DISABLE_BANNERS);
        // The screen ID is always the main menu's, for both actions.
        intent.putExtra(BannerLocalBroadcastReceiver.ACTION_REQUEST_SCREEN_ID,
                AppPrefs.MenuItem2.MainMenu.toString());
        // A local broadcast, so only receivers inside this app get it.
        LocalBroadcastManager.getInstance(MfsApp.getInstance().getApplicationContext())
                .sendBroadcast(intent);
    }

    /** The header banner's action opens the screen it advertises; its close control hides it. */
    private class AdBannerActions implements AdBannerWidget.AdBannerWidgetListener {
        private final BannersFragment bannersFragment;

        AdBannerActions(BannersFragment bannersFragment) {
            this.bannersFragment = bannersFragment;
        }

        @Override
        public void onCloseClicked(AdBannerWidget adBannerWidget) {
            bannersFragment.hideBanner();
        }

        @Override
        public void onActionClicked(AdBannerWidget adBannerWidget) {
            AdBanner banner = (AdBanner) adBannerWidget.getTag();
            // A banner without a redirect target opens nothing when its action is tapped.
            if (banner != null && banner.getRedirectTo() != null) {
                Bundle args = new Bundle();
                args.putString(AdBannersManager.BannerConfigKeys.KEY_SESSION_ID, banner.getSessionID());
                ScreenNavigator.openScreen(MsfMainActivity.this, banner.getRedirectTo(), args);
            }
        }
    }

    private MainFragment findMainFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // Null before the menu is added, or when something else sits in its container.
        return fragment instanceof MainFragment ? (MainFragment) fragment : null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the drawer icon to the drawer state once the restored state is in place.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens and closes the side menu.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the screen over the current one; back returns to the current one.
     */
    public void showFragment(Fragment fragment) {
        showFragment(fragment, false);
    }

    /**
     * With clearBackStack, every stacked screen is dropped first, so back from the new screen
     * returns to the main menu.
     */
    public void showFragment(Fragment fragment, boolean clearBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        // With an empty back stack there is nothing to pop, and getBackStackEntryAt(0) would
        // throw.
        if (clearBackStack && fm.getBackStackEntryCount() > 0) {
            // The pop is queued before the transaction below, so it runs first.
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Replace only touches content_frame, so the menu in main_fragment stays attached under
        // every screen.
        fm.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
        // A screen opened from the side menu also closes it.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Opens a screen as a new flow from the main menu, dropping the screens stacked before it.
     */
    public void openFragment(Fragment fragment) {
        showFragment(fragment, true);
    }

    /**
     * Next step of a flow, stacked over the current step.
     */
    public void pushFragment(Fragment fragment) {
        showFragment(fragment);
    }

    /**
     * Next screen chosen on the current one, stacked over it.
     */
    public void navigateTo(Fragment fragment) {
        showFragment(fragment);
    }

    /**
     * Drops every stacked screen, which leaves the main menu showing.
     */
    public void showMainMenu() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // Popping the first entry inclusively removes every entry above it as well.
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Called by MainFragment after it rebuilt the grid, for example after a language change. The
     * side menu is rebuilt from the same map, so its labels and entries follow.
     */
    public void onMenuReloaded() {
        leftMenuAdapter.setItems(buildSideMenuItems());
        leftMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentSelected(Fragment fragment) {
        // Screens picked on the grid start a new flow, like side menu entries.
        openFragment(fragment);
    }

    /**
     * Each of the four callbacks mirrors one grid badge on its side menu row: delivered for
     * cash-out confirmation, changed for merchant-initiated payment, selected for pending
     * transactions, received for pending vouchers.
     */
    @Override
    public void onCodeDelivered(int code) {
        setSideMenuBadge(AppPrefs.MenuItem2.CashOutConfirmation.toString(), code);
    }

    @Override
    public void onCodeChanged(int code) {
        setSideMenuBadge(AppPrefs.MenuItem2.MerchantInitiatedPayment.toString(), code);
    }

    @Override
    public void onCodeSelected(int code) {
        setSideMenuBadge(AppPrefs.MenuItem2.PendingTransactions.toString(), code);
    }

    @Override
    public void onCodeReceived(int code) {
        setSideMenuBadge(AppPrefs.MenuItem2.PendingVouchers.toString(), code);
    }

    /**
     * Entries missing from the side menu are skipped.
     */
    private void setSideMenuBadge(String key, int count) {
        MenuItem2 item = AppPrefs.getMenuAdapters().get(key);
        if (item != null) {
            // The count is set on the map's item, the same object the adapter lists, so a notify
            // is enough.
            item.setBadgeCount(count);
            leftMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes back first, before any screen sees it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // A screen that handles back itself leaves through its own navigateBack, which returns to
        // the main menu.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (current instanceof BaseFragment && ((BaseFragment) current).isBackHandled()) {
            ((BaseFragment) current).navigateBack();
            return;
        }
        // Otherwise the default pops the top screen, or leaves the activity when none is stacked.
        super.onBackPressed();
    }

    /**
     * Ends the session and starts over at the splash screen, which leads to the login again.
     */
    private void logout() {
        MfsApp.getInstance().setSessionToken("");
        Intent intent = new Intent(this, MsfSplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so back from the splash
        // cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void openBanner(int bannerType) {
        Intent intent = new Intent(this, MfsBannerActivity.class);
        // The side menu's two carousel entries pass 3 and 4.
        intent.putExtra("BANNER_TYPE", bannerType);
        startActivity(intent);
    }

    /**
     * Opens the side menu entry at position. Entries without a fragment class are handled by
     * their map key, as SideMenuMap expects.
     */
    void onSideMenuSelected(int position) {
        MenuItem2 item = (MenuItem2) leftMenuAdapter.getItem(position);
        String key = item.getKey();
        // The drawer closes on every tap, separators included.
        drawerLayout.closeDrawer(GravityCompat.START);
        if (item.isSeparator()) {
            return;
        }
        // These keys are checked before the item's class, so a class set on them is never used.
        if ("SlidingMenuIcon-ActivityLog".equals(key)) {
            openFragment(new PinPromptFragment());
        } else if ("SlidingMenuIcon-MiniStatement".equals(key)) {
            openFragment(new MiniStatementPinFragment());
        } else if ("SlidingMenuIcon-Carrusel".equals(key)) {
            openBanner(3);
        } else if ("SlidingMenuIcon-Carrusel2".equals(key)) {
            openBanner(4);
        } else if ("SlidingMenuIcon-DeleteThisDevice".equals(key)) {
            openFragment(new DeregisterDeviceFragment());
        } else if ("SlidingMenuIcon-Logout".equals(key)) {
            logout();
        } else if (item.getTargetClass() != null) {
            // Same rule as the menu grid: the class needs a public no-argument constructor, and
            // a failed instantiation opens nothing.
            try {
                Fragment fragment = (Fragment) item.getTargetClass().newInstance();
                // Extras are set before the fragment is shown, so it can read them as its
                // arguments.
                if (item.getExtras() != null) {
                    fragment.setArguments(item.getExtras());
                }
                openFragment(fragment);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private class SideMenuClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onSideMenuSelected(position);
        }
    }

    /**
     * Keeps the title and the balance header in step with the screen left on top after a push or
     * a pop.
     */
    private class BackStackListener implements FragmentManager.OnBackStackChangedListener {
        @Override
        public void onBackStackChanged() {
            FragmentManager fm = getSupportFragmentManager();
            Fragment current = fm.findFragmentById(R.id.content_frame);
            // Only the content screen is announced, before the menu fallback below, so an empty
            // stack reads as the main menu.
            announceScreen(current);
            if (current == null) {
                current = fm.findFragmentById(R.id.main_fragment);
                // The menu stayed started under the stacked screens, which may have settled what
                // its badges count, so they are fetched again now that it shows.
                if (current instanceof MainFragment) {
                    MainFragment mainFragment = (MainFragment) current;
                    mainFragment.refreshCashOutState();
                    mainFragment.refreshMerchantInitiatedState();
                    mainFragment.refreshPendingTransactionsState();
                    mainFragment.refreshPendingVouchersState();
                }
                // The menu stays attached under the stacked screens, so it announces nothing
                // itself when they are all popped.
                if (current instanceof BaseFragment && Parameters.getDefault().isShowBalanceHeader()) {
                    Intent intent = new Intent(BalanceFragment.FRAGMENT_CHANGED_ACTION);
                    intent.putExtra("visible", ((BaseFragment) current).isBalanceVisible());
                    LocalBroadcastManager.getInstance(MfsApp.getInstance().getApplicationContext())
                            .sendBroadcast(intent);
                }
            }
            // The title follows the top screen, or the menu when nothing is stacked.
            if (current instanceof BaseFragment) {
                ((BaseFragment) current).updateActionBarTitle();
            }
        }
    }
}
