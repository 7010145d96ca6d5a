package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.aldenex.tv.remote.control.any.forall.R;

import java.util.ArrayList;

/**
 * The side menu of the remote: the three control modes, the TV connection, feedback, about and,
 * on developer TVs, a bug report.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        /**
         * Called at once, on the caller's thread, when an item is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Positions 0 to 5 are handed to the callbacks; the bug report item is handled here.
     */
    private static final int POSITION_BUG_REPORT = 6;

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private ArrayAdapter<String> mAdapter;
    private final ArrayList<String> mItems = new ArrayList<>();
    /**
     * The remote modes are usable only while a TV is connected.
     */
    private boolean mRemoteEnabled = false;
    private boolean mBugReportInProgress = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onDetach() {
        mCallbacks = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer,
                container, false);
        mItems.clear();
        mItems.add(getString(R.string.drawer_item_dpad));
        mItems.add(getString(R.string.drawer_item_touchpad));
        mItems.add(getString(R.string.drawer_item_gamepad));
        mItems.add(getString(R.string.drawer_item_connection));
        mItems.add(getString(R.string.drawer_item_feedback));
        mItems.add(getString(R.string.drawer_item_about));
        mAdapter = new ArrayAdapter<String>(inflater.getContext(),
                android.R.layout.simple_list_item_activated_1, mItems) {
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position <= 2) {
                    return mRemoteEnabled;
                }
                if (position == POSITION_BUG_REPORT) {
                    return !mBugReportInProgress;
                }
                return true;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Disabled rows are drawn in the theme's disabled text colour.
                view.setEnabled(isEnabled(position));
                return view;
            }
        };
        mDrawerListView.setAdapter(mAdapter);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return mDrawerListView;
    }

    /**
     * Ties the drawer to the activity's layout; the toolbar's navigation icon opens and closes it.
     */
    public void setUp(DrawerLayout drawerLayout, ActionBar actionBar,
                      boolean whitelistedForGoogleHelp) {
        mDrawerLayout = drawerLayout;
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDrawerState(!isDrawerOpen());
            }
        });
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void setDrawerState(boolean open) {
        if (mDrawerLayout == null) {
            return;
        }
        if (open) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Marks the item, closes the drawer and reports the item before returning.
     */
    public void selectItem(int position) {
        if (position == POSITION_BUG_REPORT) {
            setDrawerState(false);
            mBugReportInProgress = true;
            mAdapter.notifyDataSetChanged();
            ((CoreRemoteActivity) getActivity()).takeBugReport();
            return;
        }
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        setDrawerState(false);
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    /**
     * @param status one of CoreRemoteActivity's status values
     */
    public void updateUIState(int status) {
        mRemoteEnabled = (status == CoreRemoteActivity.DEVICE_CONNECTED);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the bug report item only for a TV in developer mode.
     */
    public void onDeveloperStatus(boolean isDeveloper) {
        boolean shown = mItems.size() > POSITION_BUG_REPORT;
        if (isDeveloper && !shown) {
            mItems.add(getString(R.string.drawer_item_bug_report));
            mBugReportInProgress = false;
        } else if (!isDeveloper && shown) {
            mItems.remove(POSITION_BUG_REPORT);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The TV has finished or failed a bug report: another one may be asked for.
     */
    public void onBugReport() {
        mBugReportInProgress = false;
        mAdapter.notifyDataSetChanged();
    }
}
