/*
 * Runs the TV remote screen. It starts and binds ClientListenerService and turns the service's
 * state into integer status codes. It then swaps the device list, connection, pairing, remote
 * input, about and license fragments in one content container to match that status. Service
 * callbacks, connectivity and Bluetooth broadcasts, and local broadcasts all lead to getStatus and
 * updateState, which acts only when the status code changes. Fragments call back through the
 * Listener interfaces implemented here. A Handler turns the service's interactive flag on at once
 * and off after a delay. Static helpers send Google Analytics hits through the tracker held by the
 * activity instance.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.aldenex.tv.remote.control.any.forall.R;
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.core.Device;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.discovery.DeviceInfo;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.widget.DeviceListFragment;
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.widget.PairingFragment;
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity;

import java.util.Map;

/**
 * Seven listener interfaces are implemented so that fragments, the navigation drawer and Play
 * services all report back to this one activity. Of the GoogleApiClient callbacks, only
 * onConnectionFailed does any work.
 */
public class CoreRemoteActivity extends AppCompatActivity implements DeviceListFragment.Listener,
      PairingFragment.Listener,
      NavigationDrawerFragment.NavigationDrawerCallbacks,
      GoogleApiClient.ConnectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener,
      RemoteInputFragment.Listener,
      ImeInfoInterface {
	// Set to true to log debugging information.
	private static final boolean DEBUG = false;
    /**
     * Whether the activity is currently visible
     */
    public boolean mActivityIsVisible = false;
    /**
     * Indicates if it is okay to allow bug reports
     */
    public boolean mAllowBugReport = false;
    /**
     * True from onServiceConnected until onServiceDisconnected runs or onPause unbinds.
     * startClientListenerService checks it so the activity never binds twice to the same service.
     */
    public boolean mBound = false;
    /**
     * The Service to send the commands, wrapped in a Java wrapper for convenience
     */
    public ClientListenerService mClientService = null;
    /**
     * One broadcast action carries both the press and the release of the power key. The boolean
     * extra, keyed by a string resource, picks ACTION_UP when true. When the extra is false or
     * absent, the broadcast counts as a press.
     */
    private final BroadcastReceiver power_off = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          Boolean stop=intent.getBooleanExtra(getResources().getString(R.string.stop_power_off_intent),false);
            if (stop) {
                stop_power_off();
            }else {
                power_off();
            }

        }
    };
    /**
     * Any broadcast on this action sends only the release of KEYCODE_MUTE. No matching press is
     * sent from this class.
     */
    private final BroadcastReceiver stop_mute_tv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           stop_mute();
        }
    };
    /**
     * Releases the volume key that volume_changing pressed. The same extra picks the key: true
     * releases volume down, and false or absent releases volume up.
     */
    private final BroadcastReceiver stop_volume_changing = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean stop=intent.getBooleanExtra(getResources().getString(R.string.is_volume_down),false);
            if (stop) {
                stop_volume_down();
            }else {
                stop_volume_up();
            }

        }
    };
    /**
     * Unlike stop_volume_changing, this receiver ignores extras and always releases volume down.
     */
    private final BroadcastReceiver stop_volume_down_broadcast_intent=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stop_volume_down();
        }
    };
    /**
     * Sends only the press. The release must arrive later through stop_volume_changing or
     * stop_volume_down_broadcast_intent.
     */
    private final BroadcastReceiver volume_changing = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean stop=intent.getBooleanExtra(getResources().getString(R.string.is_volume_down),false);
            if (stop) {
                volume_down();
            }else {
                volume_up();
            }
        }
    };
    /**
     * Whether the client is fully configured yet or not
     */
    public boolean mConfigured = false;
    /**
     * Used to handle setting/cancelling interactive-ness of the remote service
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
			// Messages come only from active() and inactive(). Each case checks the service and
			// mConfigured when the message is delivered, not when it was posted, so a message that
			// arrives after a disconnect does nothing.
			switch (msg.what) {
				case ACTIVE:
					if (mClientService != null && mConfigured) {
                        mClientService.interactive(true);
                    }
					break;
				case INACTIVE:
					if (mClientService != null && mConfigured) {
                        mClientService.interactive(false);
                    }
					break;
				default:
					break;
			}
        }
    };
    /**
     * Used for providing user analytics
     */
    private Tracker mTracker;

    /**
     * Holds the drawer layout and serves as the anchor view for the microphone Snackbar.
     */
    private View mRootView;
    public GoogleApiClient mGoogleApiClient = null;
    /**
     * This cached instance is reused across drawer selections. onConfigurationChanged sets it to
     * null so that a new fragment is built.
     */
    public RemoteInputFragment mRemoteInputFragment = null;

    /**
     * App connection status, one of the DEVICE_* or CLIENT_SERVICE_* values
     */
    public int mStatus = CLIENT_SERVICE_NO_CONNECTION;
    /**
     * Passed to the drawer setup. While it is false, the feedback drawer item launches
     * BugReporter.
     */
    public boolean mWhitelistedForGoogleHelp = false;
    /**
     * Reference to the currently running fragment
     */
    public Fragment mCurrentFragment;
    private AboutFragment mAboutFragment = null;
    private ConnectionFragment mConnectionFragment = null;
    private DeviceListFragment mDeviceListFragment = null;
    /**
     * Counts onDevicesUpdated calls since the device list was last shown, so that only every tenth
     * call is logged.
     */
    private int mDevicesUpdatedEventsSeen = 0;
    /**
     * Holds the last status that updateState acted on. onResume resets it to 0 (STATUS_ERROR) so
     * that the next updateState always calls updateStateOnStatus.
     */
    private int mLastConnectionStatus = 0;
    private int mLayoutOptionSelected = DPAD;
    /**
     * The IME state is saved from onShowIme and onStoreExtractedText, read by the fragment through
     * ImeInfoInterface, and cleared by cancelOrDisconnect.
     */
    public ExtractedText mImeExtractedText;
    public EditorInfo mImeEditorInfo;
    /**
     * Set just before the remote fragment is rebuilt on a configuration change. The next onShowIme
     * then keeps the saved IME values instead of overwriting them, and clears the flag.
     */
    public boolean mIsOrientationChanged;
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * To connect to the ClientListenerService
     */
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // onServiceDeath also reaches this method, passing a null component. Detaching the
            // fragment stops it from sending through a service that has gone. updateState then
            // sees CLIENT_SERVICE_NO_CONNECTION.
            mClientService = null;
            mBound = false;
            mStatus = CLIENT_SERVICE_NO_CONNECTION;
            if (mRemoteInputFragment != null) {
              mRemoteInputFragment.attachRemoteInterface(null);
            }
            updateState();
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast to LocalBinder works only when the service runs in the same process.
            ClientListenerService.LocalBinder binder = (ClientListenerService.LocalBinder) service;
            mClientService = binder.getService();
            // The listener is attached before the status changes, so every later service callback
            // reaches mClientListener.
            mClientService.setRemoteListener(mClientListener);
            mBound = true;
            // Once the status is CLIENT_SERVICE_CONNECTED, getStatus asks the service for the
            // device state instead of returning mStatus.
            mStatus = CLIENT_SERVICE_CONNECTED;
            if (mRemoteInputFragment != null) {
              mRemoteInputFragment.attachRemoteInterface(mClientService);
            }
            updateState();
            // onPause may have posted a notification while the service kept running. The
            // notification is removed once the activity is bound again.
            dismissNotification();
        }
    };
    /**
     * Holds the last title applied. updateActionBarTitle(String) uses it to skip redundant calls,
     * and restoreActionBar applies it again after the menu is inflated.
     */
    private CharSequence mTitle;
    private Context mContext;

    private app_dbShared tinyDB;



	private Boolean paid=false;
    private LicenseFragment mLicenseFragment = null;
    private PairingFragment mPairingFragment = null;
    /**
     * Our intent for starting the service.
     */
    private Intent mServiceIntent = null;
    /**
     * Listener for WiFi and BT connectivity changes.
     */
    private final BroadcastReceiver mConnectionChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
			// A connection change is detected in two cases. Network connectivity counts when
			// EXTRA_NO_CONNECTIVITY is false or absent. Bluetooth counts only when it turns on, so
			// turning it off is ignored.
			boolean connectionChanged = false;
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				connectionChanged = !intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// The default of -1 never equals STATE_ON, so an intent without a state is never
				// treated as a change.
				int state = intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE, -1);
				connectionChanged = (BluetoothAdapter.STATE_ON == state);
			}

			if (connectionChanged) {
				int status = getStatus();
				// A live device connection needs no action. Otherwise the saved device is retried.
				// When no device is saved, the current status decides the screen, which for a
				// status with no service ends in cancelOrDisconnect.
				if (status != DEVICE_CONNECTED) {
					if (!reconnect()) {
						updateStateOnStatus(getStatus());
					}
				}
			}

		}
    };

    /**
     * Log device id event
     *
     * @param activity app context
     * @param categoryId category id
     * @param actionId action id
     * @param device device
     */
    public static void logDeviceEvent(Activity activity, int categoryId, int actionId, Device device) {
		// A null device gives a null DeviceInfo, and logDeviceInfoEvent labels that hit "null
		// DeviceInfo".
		DeviceInfo di = null;
		if (device != null) {
			di = device.getDeviceInfo();
		}

        logDeviceInfoEvent(activity, categoryId, actionId, di);
    }

    /**
     * Log atv build id event
     *
     * @param activity app context
     * @param actionId action id
     * @param value build id to log
     */
    public static void logAtvBuild(Activity activity, int actionId, String value) {
        // The category is always category_service. The label is the raw value, such as a build id
        // or model.
        Tracker t = getTracker(activity);
        if (t != null) {
          t.send(new HitBuilders.EventBuilder()
            .setCategory(activity.getString(R.string.category_service))
            .setAction(activity.getString(actionId))
            .setLabel(value)
            .build());
        }
    }

    /**
     * Log a button event with the given ids
     * @param activity app context
     * @param categoryId  category id
     * @param actionId action id
     */
    public static void logButtonEvent (Activity activity, int categoryId, int actionId) {
        // The label comes from the device saved in preferences, not from a live connection.
        logDeviceInfoEvent(activity, categoryId, actionId, RemotePreferences.getDeviceInfo(activity));
    }

    /**
     * Track a screen when it is created
     * @param activity app context
     * @param screenId screen name to track
     */
    public static void trackScreen(Activity activity, int screenId) {
        Tracker t = getTracker(activity);
        if (t != null) {
          // The tracker keeps the screen name, so hits sent afterwards also carry it until another
          // screen is tracked.
          t.setScreenName(activity.getString(screenId));
          t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Log some event with the device information
     * @param activity app context
     * @param categoryId category id
     * @param actionId action id
     * @param deviceInfo value to log
     */
    public static void logDeviceInfoEvent(Activity activity, int categoryId, int actionId, DeviceInfo deviceInfo) {
        Tracker t = getTracker(activity);
        if (t != null) {
            // The label falls back in steps: "null DeviceInfo", then "null Uri", then only the URI
            // scheme. The rest of the URI is never sent.
            String label = "null DeviceInfo";
            if (deviceInfo != null) {
                label = "null Uri";
                if (deviceInfo.getUri() != null) {
                    label = deviceInfo.getUri().getScheme();
                }
            }

            t.send(new HitBuilders.EventBuilder()
              .setCategory(activity.getString(categoryId))
              .setAction(activity.getString(actionId))
              .setLabel(label)
              .build());
        }
    }
    
    /**
     * Log an exception
     * @param activity app context
     * @param msg message about exception
     */
    public static void logException(Activity activity, String msg) {
        Tracker t = getTracker(activity);
        if (t != null) {
            t.send(new HitBuilders.ExceptionBuilder()
                .setDescription(msg)
                .build());
        }
    }

    /**
     * Log a generic event
     * @param activity  app context
     * @param categoryId category id
     * @param actionId  action id
     */
    public static void logEvent(Activity activity, int categoryId, int actionId) {
      Tracker t = getTracker(activity);
      if (t != null) {
        t.send(new HitBuilders.EventBuilder()
          .setCategory(activity.getString(categoryId))
          .setAction(activity.getString(actionId))
          .build());
      }
    }

	/**
	 * Get a Tracker reference
	 * @param activity  app context
	 * @return a Tracker
	 */
	private static Tracker getTracker(Activity activity) {
		// Any Activity may be passed in, but only a CoreRemoteActivity has a tracker. Any other
		// activity gets null, and every helper then sends nothing. mTracker is also null when
		// onCreate finished early.
		if (activity instanceof CoreRemoteActivity) {
			return ((CoreRemoteActivity)activity).mTracker;
		}
		return null;
    }

	/**
	 * Draw the activity's root view into a bitmap
	 * @param activity app context
	 * @return the screenshot, or null if it could not be taken
	 */
	public static Bitmap getScreenshot(Activity activity) {
		try {
			View rootView = activity.getWindow().getDecorView().getRootView();
			// The size comes from the root view. A view not yet laid out has width 0, which makes
			// createBitmap throw; the catch turns that into a null result. RGB_565 uses two bytes
			// per pixel and has no alpha.
			Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.RGB_565);
			rootView.draw(new Canvas(bitmap));
			return bitmap;
		} catch (Exception e) {
			Log.w(TAG, "Get screenshot failed!", e);
			return null;
		}
	}

    /**
     * Listen to events from the client service
     */
    public final ClientListenerService.Listener mClientListener = new ClientListenerService.Listener() {
		// Limits the sound-level analytics event to one per voice session. onStartVoice and
		// onStopVoice reset it.
		private boolean mHasSentSoundLevel = false;

        @Override
        public void onConnecting(Device device) {
			// Clearing mConfigured blocks hardware volume keys and interactive updates until
			// onConfigureSuccess runs.
			mConfigured = false;
			updateState();
			logDeviceEvent(
				CoreRemoteActivity.this,
				R.string.category_service,
				R.string.action_connecting,
				device);
        }
    
		@Override
		public void onConnected(Device device) {
			// mConfigured stays unchanged here, because configuration completes only in
			// onConfigureSuccess.
			updateState();
			logDeviceEvent(
				CoreRemoteActivity.this,
				R.string.category_service,
				R.string.action_connected,
				device);

		}

        @Override
        public void onConnectFailed(Device device) {
			Log.e(TAG, "Client failed to connect... " + device);
			// Forgetting the device makes the next reconnect() return false, which leads the user
			// back to device selection.
			forgetDevice();
			updateState();
			logDeviceEvent(
				CoreRemoteActivity.this,
				R.string.category_service,
				R.string.action_connect_failed,
				device);
        }
    
		@Override
		public void onDisconnected(Device device) {
			mConfigured = false;
			// A reconnect is tried only when a device is still saved and the screen is visible.
			// runOnUiThread runs the call at once on the UI thread, or queues it from any other
			// thread.
			if (RemotePreferences.getDeviceInfo(CoreRemoteActivity.this) != null &&
				mActivityIsVisible) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						reconnect();
					}
				});
			}

			if (mActivityIsVisible) {
				updateState();
			}
			logDeviceEvent(
				CoreRemoteActivity.this,
				R.string.category_service,
				R.string.action_disconnected,
				device);

		}

        @Override
        public void onPairingRequired(Device device) {
			// When the screen is hidden, pairing is cancelled and the device forgotten. Coming
			// back then starts from device selection instead of a pairing prompt.
			if (mActivityIsVisible) {
				createAndShowPairingFragment();
			} else {
				forgetDevice();
				if (mClientService != null) {
					mClientService.cancelPairing();
				}
			}
			logDeviceEvent(
				CoreRemoteActivity.this,
				R.string.category_service,
				R.string.action_pairing_required,
				device);
        }

        @Override
        public void onShowIme(
			Device device, EditorInfo editorInfo, boolean fullscreen, ExtractedText extractedText) {
			// Do not override and cancel IME stored values if we are showing IME from screen
			// orientation change.     
			if (!mIsOrientationChanged) {
				mImeExtractedText = extractedText;
				mImeEditorInfo = editorInfo;
			}
			mIsOrientationChanged = false;

			// The keyboard opens only when the remote fragment is attached, current and visible.
			// Otherwise the stored values wait for the fragment to read them through
			// getImeEditorInfo.
			if (isAttached(mRemoteInputFragment)) {
				if (mCurrentFragment == mRemoteInputFragment && mActivityIsVisible) {
					mRemoteInputFragment.showIme();
				}
        	}
			logDeviceEvent(
					CoreRemoteActivity.this,
					R.string.category_service,
					R.string.action_show_ime,
					device);
        }

        @Override
        public void onHideIme(Device device) {
			if (isAttached(mRemoteInputFragment)) {
				if (mCurrentFragment == mRemoteInputFragment) {
					mRemoteInputFragment.hideIme();
				}
        	}
			logDeviceEvent(
					CoreRemoteActivity.this,
					R.string.category_service,
					R.string.action_hide_ime,
					device);
        }

        @Override
        public void onStartVoice(Device device) {
			mHasSentSoundLevel = false;

			if (isAttached(mRemoteInputFragment)) {
				if (mCurrentFragment == mRemoteInputFragment) {
					mRemoteInputFragment.showVoiceSearchAnimation();
				}
			}
			logDeviceEvent(
				CoreRemoteActivity.this,
				R.string.category_service,
				R.string.action_start_voice,
				device);
        }

        @Override
        public void onVoiceSoundLevel(Device device, int soundLevel) {
			if (isAttached(mRemoteInputFragment)) {
				if (mCurrentFragment == mRemoteInputFragment) {
					mRemoteInputFragment.setSoundLevel(soundLevel);
				}
			}
			// Example: levels 3, 7, 5 in one session update the animation three times but send
			// only one analytics event.
			if (!mHasSentSoundLevel) {
				mHasSentSoundLevel = true;
				logDeviceEvent(
					CoreRemoteActivity.this,
					R.string.category_service,
					R.string.action_voice_sound_level,
					device);
			}
        }

        @Override
        public void onStopVoice(Device device) {
			mHasSentSoundLevel = false;

			if (isAttached(mRemoteInputFragment)) {
				if (mCurrentFragment == mRemoteInputFragment) {
					mRemoteInputFragment.stopVoiceSearchAnimation();
				}
        	}
			logDeviceEvent(
					CoreRemoteActivity.this,
					R.string.category_service,
					R.string.action_stop_voice,
					device);
        }

        @Override
        public void onCompletionInfo(Device device, CompletionInfo[] infos) {
			if (isAttached(mRemoteInputFragment)) {
				if (mCurrentFragment == mRemoteInputFragment) {
					mRemoteInputFragment.updateCompletionInfo(infos);
				}
        	}
			logDeviceEvent(
					CoreRemoteActivity.this,
					R.string.category_service,
					R.string.action_completion_info,
					device);
        }

        @Override
        public void onConfigureSuccess(Device device) {
			// This is the only place that sets mConfigured to true, which lets key events and
			// interactive updates reach the service.
			mConfigured = true;
			if (mActivityIsVisible) {
				active();
			}
			logDeviceEvent(
					CoreRemoteActivity.this,
					R.string.category_service,
					R.string.action_configure_success,
					device);
			logAtvBuildInfo(device);
        }

		// Sends four hits under category_service: build id, manufacturer, model and SDK level. A
		// null device or null build info logs a warning and sends none.
		private void logAtvBuildInfo(Device device) {
			if (device == null) {
				Log.w(TAG, "trying to log but device is null");
				return;
			}
			BuildInfo buildInfo = device.getBuildInfo();
			if (buildInfo == null) {
				Log.w(TAG, "trying to log but build info is null");
				return;
			}

			logAtvBuild(
              CoreRemoteActivity.this,
              R.string.action_atv_build_id,
              buildInfo.id);
			logAtvBuild(
              CoreRemoteActivity.this,
              R.string.action_atv_build_manufacturer,
              buildInfo.manufacturer);
			logAtvBuild(
              CoreRemoteActivity.this,
              R.string.action_atv_build_model,
              buildInfo.model);
			// The SDK level is an int and is turned into a string because event labels are
			// strings.
			logAtvBuild(
              CoreRemoteActivity.this,
              R.string.action_atv_build_sdk,
              Integer.toString(buildInfo.sdk));
		}

        @Override
        public void onConfigureFailure(Device device, int errorCode) {
			mConfigured = false;
			logDeviceEvent(
					CoreRemoteActivity.this,
					R.string.category_service,
					R.string.action_configure_failure,
					device);
            forgetDevice();
			// This calls updateStateOnStatus directly rather than updateState. The UI then reacts
			// even when the status code has not changed since the last update.
			updateStateOnStatus(getStatus());
        }

        @Override
        public void onException(Device device, Exception exception) {
			// When the exception has no message, String.format prints "null" in its place.
			Log.e(TAG, String.format("Received exception; %s ", exception.getMessage()));
			logException(CoreRemoteActivity.this, exception.getMessage());
        }

        @Override
        public void onServiceDeath() {
			// A dead service takes the same path as an ordinary unbind.
			mServiceConnection.onServiceDisconnected(null);
        }

        @Override
        public void onDeveloperStatus(Device device, boolean isDeveloper) {
			// Bug reports are allowed only for developer devices, and only when the phone runs
			// KitKat or later.
			if (isDeveloper && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				mAllowBugReport = true;
			} else {
				mAllowBugReport = false;
			}
			mNavigationDrawerFragment.onDeveloperStatus(mAllowBugReport);
        }

        @Override
        public void onCapabilities(Device device, Capabilities caps) {
			if (caps.secondScreenSetup()) {
				if (mClientService != null) {
					// Setup option is not enabled.
				}
			}
        }

		@Override
		public void onAsset(
			Device device, String mimeType, Map<String, String> headers, byte[] data) {
		}

		@Override
		public void onBugReportStatus(Device device, int status) {
			// Only status values 1 and 3 notify the drawer. Any other value is ignored.
			switch (status) {
				case 1:
				case 3:
					mNavigationDrawerFragment.onBugReport();
					break;
				default:
					break;
			}
		}

		@Override
		public void onBundle(Device device, int bundleRequest, Bundle bundle) {
		}
    };

	/**
	 * What values mHandler receives, posted by active() and inactive().
	 */
	private static final int ACTIVE = 0x1;
	private static final int INACTIVE = 0x2;
	/**
	 * The delay, in milliseconds, before the service is told it is no longer interactive.
	 */
	private static final int USER_INACTIVE_TIMEOUT_MS = 1000;
	/**
	 * Example: with a value of 10, onDevicesUpdated logs on calls 0, 10, 20 and so on.
	 */
	private static final int DEVICES_UPDATED_EVENT_MULTIPLE = 10;
	/**
	 * The DEVICE_* codes come from mapping the bound service's status. The CLIENT_SERVICE_* codes
	 * describe the binding itself. 0 is also the value onResume uses to reset
	 * mLastConnectionStatus.
	 */
	public static final int STATUS_ERROR = 0;
	public static final int DEVICE_CONNECTED = 1;
	public static final int DEVICE_CONNECTING = 2;
	public static final int DEVICE_DISCONNECTED = 3;
	public static final int DEVICE_NO_CONNECTION = 4;
	public static final int CLIENT_SERVICE_CONNECTING = 5;
	public static final int CLIENT_SERVICE_CONNECTED = 6;
	public static final int CLIENT_SERVICE_NO_CONNECTION = 7;
	/**
	 * The request code passed with the RECORD_AUDIO permission request.
	 */
	public static final int REQUEST_MICROPHONE = 1001;
	/**
	 * Control modes stored through RemotePreferences. Modes 0, 1 and 2 match drawer positions 0, 1
	 * and 2.
	 */
	private static final int DPAD = 0;
	private static final int TOUCHPAD = 1;
	private static final int GAMEPAD = 2;
    private static final String HELP_CONTEXT = "android_tv_remote";
    private static final String FALLBACK_SUPPORT_URL =
      "https://support.google.com/androidtv/answer/6122465";
    private static final String GSERVICES_HELP_ENABLED_KEY =
      "android_tv_remote_control_help_enabled";
    private static final boolean GSERVICES_HELP_ENABLED_DEFAULT = false;

    private static final String TAG = "AtvRemote.CrRmtActivity";

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before the tracker, layout or receivers are set up, so nothing else in onCreate
        // runs.
        if (!RemotePreferences.getIsTOSAcked(this)) {
		  Log.e(TAG, "Creating CoreRemoteActivity but TOS has not been acknowledged");
		  finish();
		  return;
		}

		// Obtain the shared Tracker instance
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // The tracker is configured from an XML resource, and IP anonymization is enabled on every
        // hit.
        mTracker = analytics.newTracker(R.xml.fragment_tracker);
        mTracker.setAnonymizeIp(true);

        setContentView(R.layout.activity_remote);

		// Restores the last chosen control mode, so that a connected device reopens in the same
		// layout.
		mLayoutOptionSelected = RemotePreferences.getControlMode(this);

        mNavigationDrawerFragment = (NavigationDrawerFragment)
          getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mRootView = drawerLayout;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_nav);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.action_bar_background));


        mContext=this;
        tinyDB=new app_dbShared(this);
		// Reads the purchase flag from tinyDB.
		paid=tinyDB.getproductBought();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
          drawerLayout,
          getSupportActionBar(),
          mWhitelistedForGoogleHelp);

        // After recreation, the fragment manager restores the content fragment. Caching it in its
        // matching field lets the createAndShow methods reuse it instead of creating a duplicate,
        // and the orientation rule for that fragment is applied again.
        mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (mCurrentFragment != null) {
            updateActionBar();
            trackFragment();
            if (mCurrentFragment instanceof DeviceListFragment) {
                mDeviceListFragment = (DeviceListFragment) mCurrentFragment;
            } else if (mCurrentFragment instanceof RemoteInputFragment) {
                mRemoteInputFragment = (RemoteInputFragment) mCurrentFragment;
            } else if (mCurrentFragment instanceof ConnectionFragment) {
                mConnectionFragment = (ConnectionFragment) mCurrentFragment;
            } else if (mCurrentFragment instanceof PairingFragment) {
                mPairingFragment = (PairingFragment) mCurrentFragment;
            } else if (mCurrentFragment instanceof AboutFragment) {
                mAboutFragment = (AboutFragment) mCurrentFragment;
            } else if (mCurrentFragment instanceof LicenseFragment) {
                mLicenseFragment = (LicenseFragment) mCurrentFragment;
            }

            if (mCurrentFragment instanceof RemoteInputFragment) {
                updateRemoteInputFragmentOrientation();
            } else {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }


        // These five local receivers are registered here and removed only in onDestroy. Volume,
        // power and mute broadcasts are therefore handled while the activity is paused or stopped,
        // using whatever mClientService holds.
        LocalBroadcastManager.getInstance(this).
          registerReceiver(volume_changing,new IntentFilter(getResources().getString(R.string.volume_down_broadcast_intent)));
        LocalBroadcastManager.getInstance(this).
                registerReceiver(power_off,new IntentFilter(getResources().getString(R.string.power_off_intent_broadcast_intent)));

        LocalBroadcastManager.getInstance(this).
                registerReceiver(stop_volume_changing,new IntentFilter(getResources().getString(R.string.stop_volume_down_broadcast_intent)));
        LocalBroadcastManager.getInstance(this).
                registerReceiver(stop_volume_down_broadcast_intent,new IntentFilter(getResources().getString(R.string.stop_volume_down_broadcast_intent_new)));

        LocalBroadcastManager.getInstance(this).
                registerReceiver(stop_mute_tv,new IntentFilter(getResources().getString(R.string.stop_mute_broadcast_intent)));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(volume_changing);
        manager.unregisterReceiver(power_off);
        manager.unregisterReceiver(stop_volume_changing);
        manager.unregisterReceiver(stop_volume_down_broadcast_intent);
        manager.unregisterReceiver(stop_mute_tv);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Let the window show over the lock screen and dismiss the keyguard once it is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets the window show over the lock screen and asks the system to dismiss the keyguard.
        getWindow().addFlags(
          WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
          WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When location permission is missing, this starts FirstRunActivity and finishes the
        // activity. The rest of onResume still runs.
        runTimeCheckLocationPermission();
        mActivityIsVisible = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered here and unregistered in onPause. CONNECTIVITY_ACTION is a sticky broadcast,
        // so registering can deliver the last one at once and trigger the receiver's reconnect
        // logic.
        registerReceiver(mConnectionChangeReceiver, intentFilter);

        // The about and license screens keep their content on resume, with no reconnect attempt.
        boolean isInformation = (mCurrentFragment instanceof AboutFragment
                || mCurrentFragment instanceof LicenseFragment);

        mLastConnectionStatus = 0;
        if (mClientService != null) {
          active();
        }
        if (!isInformation) {
            // When no device is saved and nothing is shown, the current status picks the first
            // screen. Typically CLIENT_SERVICE_NO_CONNECTION leads to cancelOrDisconnect, which
            // selects drawer item 3; with no saved device, that item's handler shows the device
            // list.
            if (!reconnect() && mCurrentFragment == null) {
                updateStateOnStatus(getStatus());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The remote fragment is rebuilt from scratch for the new orientation.
		// mIsOrientationChanged is set first so the next onShowIme keeps the saved IME state.
		if (mCurrentFragment instanceof RemoteInputFragment) {
			updateRemoteInputFragmentOrientation();
			mRemoteInputFragment = null;
			mIsOrientationChanged = true;
			createAndShowRemoteFragment(mLayoutOptionSelected);
		} else if (currentFragmentSupportsLandscape()) {
			recreateLandscapeFragment();
		}
    }
  
    @Override
    public void onPause() {
        mActivityIsVisible = false;
        if (isAttached(mRemoteInputFragment)) {
			// Stops any voice session so that recording does not continue in the background.
			if (mRemoteInputFragment.isVoiceRecording()) {
				mRemoteInputFragment.stopVoice();
			}
        }

		if (mClientService != null) {
			// inactive() posts a delayed INACTIVE message. Unbinding does not clear
			// mClientService, so that message still reaches the service a second later.
			inactive();
			if (mBound) {
				unbindService(mServiceConnection);
				mBound = false;
			}
		}
		// Either the service keeps running with a notification, or it is stopped outright.
		if (RemotePreferences.RETAIN_SERVICE_INSTANCE) {
			displayNotification();
		} else {
			stopService(mServiceIntent);
		}
        unregisterReceiver(mConnectionChangeReceiver);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it steps back one screen: pairing goes to
        // connection, license goes to about, and about goes to whatever screen fits the current
        // status.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.setDrawerState(false);
        } else {
            if (mCurrentFragment instanceof PairingFragment) {
                createAndShowConnectionFragment(false);
            } else if (mCurrentFragment instanceof LicenseFragment) {
                createAndShowAboutFragment(false);
            } else if (mCurrentFragment instanceof AboutFragment){
		  		updateStateOnStatus(getStatus());
			} else if (mCurrentFragment instanceof ConnectionFragment) {
            	// While a connection is in progress, Back stops the service and leaves the
            	// activity.
            	if (getStatus() == DEVICE_CONNECTING) {
                	stopService(new Intent(this, ClientListenerService.class));
                	super.onBackPressed();
				} else {
					// Otherwise refresh the UI state to reflect the service's current status.
					updateStateOnStatus(getStatus());
				}
            } else if (!(mCurrentFragment instanceof RemoteInputFragment) || 
					   !((RemoteInputFragment) mCurrentFragment).onBackPressed()) {
              // Reached from the device list, or from the remote fragment when it does not handle
              // Back itself. The service is stopped and the main activity is started in place of
              // this one.
              stopService(new Intent(this, ClientListenerService.class));
              startActivity(new Intent(this, Codemindz_MainActivity.class));
              finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_remote_menu, menu);
		// Applies mTitle again, because inflating the menu can reset the action bar.
		restoreActionBar();
		return super.onCreateOptionsMenu(menu);
    }

    public void onOpenSourceLicenses() {
		createAndShowLicenseFragment();
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The connection screen keeps every menu item. The remote screen hides the keyboard item,
		// and the device list hides the refresh item.
		if (mCurrentFragment instanceof ConnectionFragment) {
			return super.onPrepareOptionsMenu(menu);
		}

		if (mCurrentFragment instanceof RemoteInputFragment) {
			MenuItem menuItem = menu.findItem(R.id.menu_action_keyboard);
			menuItem.setVisible(false);
		}
		if (mCurrentFragment instanceof DeviceListFragment) {
			MenuItem menuItem = menu.findItem(R.id.menu_action_refresh);
			menuItem.setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Positions 0 to 2 pick a control mode, 3 shows the connection screen if a device is saved
        // or the device list if not, 4 opens feedback, and 5 shows the about screen.
        switch (position) {
            case 0:
				createAndShowRemoteFragment(DPAD);
                break;
            case 1:
				createAndShowRemoteFragment(TOUCHPAD);
                break;
			case 2:
				createAndShowRemoteFragment(GAMEPAD);
				break;
			case 3:
				if (RemotePreferences.getDeviceInfo(this) != null) {
					createAndShowConnectionFragment(false);
				} else {
					createAndShowHubListFragment(false);
				}
				break;
			case 4:
			    // Launch feedback after a 250ms delay.
			    final Handler handler = new Handler();
			
			    // The 250 ms delay is posted on a new main-thread Handler. The screen view is
			    // tracked right away, not after the delay.
			    handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!mWhitelistedForGoogleHelp) {
								BugReporter.launchGoogleFeedback(CoreRemoteActivity.this);
							}
						}
			        }, 250);
			    trackScreen(this, R.string.screen_name_feedback);
                break;
			case 5:
			    createAndShowAboutFragment(false);
			    break;
          default:
            break;
        }        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
			case R.id.menu_action_refresh:
				if (isAttached(mDeviceListFragment)) {
					mDeviceListFragment.restartDiscovery();
				}
				// The event is logged even when the device list is not attached and nothing is
				// refreshed.
				logButtonEvent(this, R.string.category_button, R.string.action_refresh);
				return true;
			case R.id.menu_action_keyboard:
				if (isAttached(mRemoteInputFragment)) {
					mRemoteInputFragment.toggleKeyboard();
				}
				logButtonEvent(this, R.string.category_button, R.string.action_keyboard);
				return true;
          	default:
            	return false;
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the remote screen, the volume keys always return true. The phone's own volume never
		// changes there, even when no configured service is available to receive the key.
		if (mCurrentFragment instanceof RemoteInputFragment) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
				keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				if (mClientService != null && mConfigured) {
					mClientService.sendKeyEvent(keyCode, KeyEvent.ACTION_DOWN);
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mCurrentFragment instanceof RemoteInputFragment) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
				keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				if (mClientService != null && mConfigured) {
					mClientService.sendKeyEvent(keyCode, KeyEvent.ACTION_UP);
				}
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onConnected(Bundle bundle) {
		// not used
	}
    
	@Override
	public void onConnectionSuspended(int cause) {
		// not used
	}

    @Override
    public void onDevicesUpdated() {
		updateActionBarTitle(getString(R.string.action_bar_title_select));
        // Example: the first call logs because 0 % 10 == 0; the next log happens on the eleventh
        // call, when the counter has reached 10.
        if (mDevicesUpdatedEventsSeen % DEVICES_UPDATED_EVENT_MULTIPLE == 0) {
			logEvent(this, R.string.category_device_list, R.string.action_devices_updated);
		}
        mDevicesUpdatedEventsSeen++;
    }

	@Override
	public void onNoConnectivity() {
		updateActionBarTitle(getString(R.string.action_bar_title_no_wifi));
		logEvent(this, R.string.category_device_list, R.string.action_no_connectivity);
	}

	@Override
	public void onNoDevices() {
		updateActionBarTitle(getString(R.string.action_bar_title_no_devices));
		logEvent(this, R.string.category_device_list, R.string.action_no_devices);
	}

    @Override
    public void onDeviceSelected(DeviceInfo item) {
        // The device is saved before the service starts, so reconnect() and the log below both see
        // it.
        RemotePreferences.saveDeviceInfo(this, item);
        startClientListenerService();
		logDeviceInfoEvent(
			this,
			R.string.category_device_list,
			R.string.action_device_selected,
			RemotePreferences.getDeviceInfo(this));
    }

	@Override
	public void onPairingCompleted(String token) {
		if (mClientService != null) {
			// The secret goes to the service before the screen returns to connection, which then
			// shows the connection progress.
			mClientService.setPairingSecret(token);
		}
		createAndShowConnectionFragment(false);
		logDeviceInfoEvent(
			this,
			R.string.category_pairing,
			R.string.action_pairing_completed,
			RemotePreferences.getDeviceInfo(this));
	}

    @Override
    public void onPairingCancelled() {
        // The order is cancel, then forget, then disconnect. Because the log reads preferences
        // after forgetDevice, this hit is labelled "null DeviceInfo".
        if (mClientService != null) {
          mClientService.cancelPairing();
        }
		forgetDevice();
		cancelOrDisconnect();
		logDeviceInfoEvent(
			this,
			R.string.category_pairing,
			R.string.action_pairing_cancelled,
			RemotePreferences.getDeviceInfo(this));
    }
    
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.w(TAG, "Gms version is not current, notification shown");
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Shows the Play services error dialog. Cancelling it leaves for the main activity and
        // finishes this one.
        apiAvailability.showErrorDialogFragment(
                this,
                connectionResult.getErrorCode(),
                0,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                      startActivity(
                        new Intent(CoreRemoteActivity.this, Codemindz_MainActivity.class));
                      finish();
                    }
                });
    }

    @Override
    public void onStoreExtractedText(ExtractedText extractedText) {
        mImeExtractedText = extractedText;
    }

    @Override
    public void onMicPermissionDenied() {
        Snackbar snackbar = Snackbar.make(
            mRootView, R.string.permission_mic_hint_text, Snackbar.LENGTH_LONG)
            .setAction(R.string.permission_mic_snackbar_button, new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                logButtonEvent(
                  CoreRemoteActivity.this,
                  R.string.category_app_permissions,
                  R.string.snackbar_settings);
                // Opens this app's system settings page, where the microphone permission can be
                // granted.
                startActivity(new Intent(
                  Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                  Uri.parse("package:" + getPackageName())));
              }
            });
        TextView text = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // Raises the line limit so that the longer hint text is not cut off.
        text.setMaxLines(getResources().getInteger(R.integer.mic_snackbar_max_lines));
        snackbar.show();
    }

    @Override
    public ExtractedText getImeExtractedText() {
        return mImeExtractedText;
    }

    @Override
    public EditorInfo getImeEditorInfo() {
        return mImeEditorInfo;
    }

    public void forgetDevice() {
		// Saving null clears the stored device, so later reconnect() calls return false.
		RemotePreferences.saveDeviceInfo(getApplicationContext(), (DeviceInfo) null);
	}

    public void cancelOrDisconnect() {
        // Clears the IME state so that a later connection does not restore text from an earlier
        // one.
        mImeExtractedText = null;
        mImeEditorInfo = null;
        mIsOrientationChanged = false;

        if (mClientService != null) {
          mClientService.disconnect();
        }
        // Connection item of the navigation drawer
        mNavigationDrawerFragment.selectItem(3);
    }

    /**
     * Returns true only when a saved device exists and the service start was issued. The
     * connection itself completes asynchronously.
     */
    public boolean reconnect() {
		if (RemotePreferences.getDeviceInfo(this) == null) {
			return false;
		}
		startClientListenerService();
		return true;
    }

	public int getStatus() {
		int status;

		// Until the service is bound, mStatus already holds a CLIENT_SERVICE_* code and is
		// returned as is. Once bound, the service's own status is mapped. Example: CONNECTING
		// becomes DEVICE_CONNECTING, which is 2.
		if (mStatus != CLIENT_SERVICE_CONNECTED) {
			return mStatus;
		}

		// Bound status with a null service is corrected here, so later calls return
		// CLIENT_SERVICE_NO_CONNECTION directly.
		if (mClientService == null) {
			status = CLIENT_SERVICE_NO_CONNECTION;
			mStatus = status;
			return status;
		}

		ClientListenerService.Status deviceStatus = mClientService.getStatus();
		switch (deviceStatus) {
		case CONNECTED:
			status = DEVICE_CONNECTED;
			break;
		case CONNECTING:
			status = DEVICE_CONNECTING;
			break;
		case DISCONNECTED:
			status = DEVICE_DISCONNECTED;
			break;
		case NO_CONNECTION:
			status = DEVICE_NO_CONNECTION;
			break;
		default:
			status = CLIENT_SERVICE_NO_CONNECTION;
			break;
		}
		return status;
	}

	public void takeBugReport() {
		if (mClientService != null) {
			Toast.makeText(this, R.string.taking_bugreport_toast, Toast.LENGTH_LONG).show();
			mClientService.takeBugReport();
		}
	}

    private void trackFragment() {
		if (mCurrentFragment instanceof DeviceListFragment) {
            trackScreen(this, R.string.screen_name_device_list);
        } else if (mCurrentFragment instanceof RemoteInputFragment) {
            // The remote screen is tracked under the name of the current control mode. Any other
            // mode value sends nothing.
            switch (mLayoutOptionSelected) {
				case DPAD:
                    trackScreen(this, R.string.screen_name_dpad);
                    break;
                case TOUCHPAD:
                    trackScreen(this, R.string.screen_name_touchpad);
                    break;
				case GAMEPAD:
					trackScreen(this, R.string.screen_name_gamepad);
					break;
                default:
					break;
            }
        } else if (mCurrentFragment instanceof ConnectionFragment) {
            trackScreen(this, R.string.screen_name_connection);
		} else if (mCurrentFragment instanceof PairingFragment) {
			trackScreen(this, R.string.screen_name_pairing);
		} else if (mCurrentFragment instanceof AboutFragment) {
			trackScreen(this, R.string.screen_name_about);
		} else if (mCurrentFragment instanceof LicenseFragment) {
			trackScreen(this, R.string.screen_name_open_source_licenses);
		}
	}

    public boolean isAttached(Fragment f) {
		// A fragment counts as attached only when it is non-null, not being removed, not detached,
		// and has a created view. This prevents calls into fragments whose views are gone.
		boolean attached = (f != null) && (!f.isRemoving()) && (!f.isDetached()) && (f.getView() != null);

		return attached;
    }

	private void createAndShowAboutFragment(boolean forceCreate) {
		// forceCreate switches fragments even when an about fragment is already shown.
		// recreateLandscapeFragment uses it after clearing the cached instance.
		if (!(mCurrentFragment instanceof AboutFragment) || forceCreate) {
			if (mAboutFragment == null) {
				mAboutFragment = new AboutFragment();
			}
			switchFragment(mAboutFragment);
		}
	}

	private void createAndShowLicenseFragment() {
		if (!(mCurrentFragment instanceof LicenseFragment)) {
			if (mLicenseFragment == null) {
				mLicenseFragment = new LicenseFragment();
			}
			switchFragment(mLicenseFragment);
		}
	}


    public void createAndShowPairingFragment() {
		if (!(mCurrentFragment instanceof PairingFragment)) {
			if (mPairingFragment == null) {
				mPairingFragment = new PairingFragment();
			}
			switchFragment(mPairingFragment);
		}
    }

    private void createAndShowHubListFragment(boolean forceCreate) {
		if (!(mCurrentFragment instanceof DeviceListFragment) || forceCreate) {
			if (mDeviceListFragment == null) {
				mDeviceListFragment = new DeviceListFragment();
			}
			// Resetting the counter makes the first update after showing the list always log.
			mDevicesUpdatedEventsSeen = 0;

			switchFragment(mDeviceListFragment);
		}
    }

	private void createAndShowConnectionFragment(boolean forceCreate) {
		// When the connection screen is already shown, only its UI is refreshed; otherwise the
		// fragment is switched in.
		if (mCurrentFragment instanceof ConnectionFragment && !forceCreate) {
			updateConnectionFragmentUI();
		} else {
			if (mConnectionFragment == null) {
				mConnectionFragment = new ConnectionFragment();
			}
			// Leaving the remote screen starts the delayed non-interactive message before the
			// switch.
			inactive();
			switchFragment(mConnectionFragment);
		}
	}

	private void createAndShowRemoteFragment(int layoutOption) {
		mLayoutOptionSelected = layoutOption;
		// Stores the mode so onCreate restores it and trackFragment reports the right screen.
		RemotePreferences.setControlMode(this, layoutOption);
		if (mRemoteInputFragment != null) {
			// A reused fragment gets the new mode only if it is attached, current and visible;
			// otherwise the mode is stored but not applied.
			updateRemoteInputFragmentControlMode(mLayoutOptionSelected);
		} else {
			mRemoteInputFragment = new RemoteInputFragment();
		}
		// Attaches the current service, which may be null, before switching, then marks the
		// session as active.
		mRemoteInputFragment.attachRemoteInterface(mClientService);
		active();
		switchFragment(mRemoteInputFragment);
	}

	private void updateRemoteInputFragmentOrientation() {
		if (!(mCurrentFragment instanceof RemoteInputFragment)) {
			Log.e(TAG, "Current fragment is not the RemoteInputFragment");
			return;
		}

		// Example: GAMEPAD is 2, so the screen locks to sensor landscape. DPAD and TOUCHPAD follow
		// the device, and any other value falls back to sensor portrait.
		switch(mLayoutOptionSelected) {
		case DPAD:
		case TOUCHPAD:
			setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			break;
		case GAMEPAD:
			setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			break;
		default:
			setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);	
			break;
		}
	}

	private void setOrientation(int orientation) {
		setRequestedOrientation(orientation);
	}

	public void updateState() {
		int status = getStatus();

		// Repeated callbacks with the same status are ignored, so the fragment only changes when
		// the status changes.
		if (mLastConnectionStatus != status) {
			mLastConnectionStatus = status;
			updateStateOnStatus(status);
		}
	}

	private void updateStateOnStatus(int status) {
		// The drawer UI is updated before the switch below, which may change the current fragment.
		updateNavigationDrawerFragmentUI(status);

		switch (status) {
		case DEVICE_DISCONNECTED:
			mConfigured = false;
			// On the remote screen, a dropped device goes to the connection item with the device
			// still saved. On any other screen, the device is forgotten.
			if (mCurrentFragment instanceof RemoteInputFragment) {
				selectNavigationDrawerFragmentItem(3);
			}
			else {
				forgetDevice();
				cancelOrDisconnect();
			}
			break;
		case DEVICE_NO_CONNECTION:
			mConfigured = false;
			cancelOrDisconnect();		
			break;
		case CLIENT_SERVICE_CONNECTING:
		case CLIENT_SERVICE_CONNECTED:
			break;
		case DEVICE_CONNECTED:
			// A connected device returns to the drawer item for the stored control mode.
			switch (mLayoutOptionSelected) {
			case DPAD:
				selectNavigationDrawerFragmentItem(0);
				break;
			case TOUCHPAD:
				selectNavigationDrawerFragmentItem(1);
				break;
			case GAMEPAD:
				selectNavigationDrawerFragmentItem(2);
				break;
			}

			if (mActivityIsVisible && mConfigured) {
				active();
			}
			break;
		case CLIENT_SERVICE_NO_CONNECTION:
			mConfigured = false;
			cancelOrDisconnect();
			break;
		default:
			// Covers STATUS_ERROR, DEVICE_CONNECTING and any unknown code, all of which show the
			// connection screen.
			selectNavigationDrawerFragmentItem(3);
			break;
		}

		if (mCurrentFragment instanceof ConnectionFragment) {
			updateConnectionFragmentUI();
		}
		updateActionBarTitle();
	}

    private void updateActionBarTitle() {
        // Each check below overrides the earlier ones. A fragment with no match keeps the default
        // title.
        String title = getString(R.string.action_bar_title_default);

        if (mCurrentFragment instanceof RemoteInputFragment) {
          DeviceInfo deviceInfo = RemotePreferences.getDeviceInfo(this);
          if (deviceInfo != null) {
              title = getString(R.string.action_bar_title_connected_to, deviceInfo.getName());
          }
        }

        if (mCurrentFragment instanceof DeviceListFragment) {
            title = getString(R.string.action_bar_title_select);
        }

		if (mCurrentFragment instanceof ConnectionFragment) {
			if (getStatus() == DEVICE_CONNECTING) {
				title = getString(R.string.action_bar_title_connecting);
			} else if (getStatus() == DEVICE_CONNECTED) {
				DeviceInfo deviceInfo = RemotePreferences.getDeviceInfo(this);
				if (deviceInfo != null) {
					title = getString(R.string.action_bar_title_connected_to, deviceInfo.getName());
				}
			}
		}

		if (mCurrentFragment instanceof AboutFragment) {
			title = getString(R.string.action_bar_title_about);
		}
		if (mCurrentFragment instanceof LicenseFragment) {
			title = getString(R.string.open_source_licenses);
		}

		updateActionBarTitle(title);
    }

	private void updateActionBarTitle(String title) {
		// TextUtils.equals treats two nulls as equal, so the action bar is touched only when the
		// text actually changes.
		if (!TextUtils.equals(title, mTitle)) {
			mTitle = title;
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(title);
			}
		}
	}

	private void updateConnectionFragmentUI() {
        if (mActivityIsVisible && isAttached(mConnectionFragment) && 
            (mCurrentFragment instanceof ConnectionFragment)) {
			// The fragment receives the current status code, read again at call time.
			mConnectionFragment.updateUIState(getStatus());
        }
    }

    private void selectNavigationDrawerFragmentItem(int position) {
		if (mActivityIsVisible && isAttached(mNavigationDrawerFragment)) {
			mNavigationDrawerFragment.selectItem(position);
		}
    }

    private void updateNavigationDrawerFragmentUI(int status) {
		if (mActivityIsVisible && isAttached(mNavigationDrawerFragment)) {
			mNavigationDrawerFragment.updateUIState(status);
		}
    }

	private void updateRemoteInputFragmentControlMode(int controlMode) {
		if (mActivityIsVisible && isAttached(mRemoteInputFragment) && 
			(mCurrentFragment instanceof RemoteInputFragment)) {
			switch (controlMode) {
				case DPAD:
					mRemoteInputFragment.setControlMode(DPAD);
					break;
				case GAMEPAD:
					mRemoteInputFragment.setControlMode(GAMEPAD);
					break;
				case TOUCHPAD:
					mRemoteInputFragment.setControlMode(TOUCHPAD);
					break;
				default:
					break;
			}
		}
	}

	private void switchFragment(Fragment f) {
	  // While the activity is hidden, no transaction is committed and mCurrentFragment is cleared.
	  // onResume then sees a null fragment and picks a screen from the status.
	  if (!mActivityIsVisible) {
        // Fragment switches are ignored while the activity is not visible.
        Log.w(TAG, "Called switchFragment() when activity is not visible.");
        mCurrentFragment = null;
        return;
      }

		// The orientation is chosen from the new fragment before the transaction is committed.
		mCurrentFragment = f;

		if (mCurrentFragment instanceof RemoteInputFragment) {
			updateRemoteInputFragmentOrientation();
		} else if (currentFragmentSupportsLandscape()) {
			setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, f)
                .commitAllowingStateLoss();

        updateActionBar();
        trackFragment();
    }

    private void updateActionBar() {
        updateActionBarTitle();
        invalidateOptionsMenu();
    }

    private boolean currentFragmentSupportsLandscape() {
		// These three fragments are the only ones that follow device rotation. Every other
		// fragment is held in sensor portrait.
		if (mCurrentFragment instanceof AboutFragment || 
			mCurrentFragment instanceof ConnectionFragment || 
			mCurrentFragment instanceof DeviceListFragment) {
			return true;
		}
		return false;
    }

    private void recreateLandscapeFragment() {
		if (mCurrentFragment instanceof AboutFragment) {
			// The cached instance is cleared, and forceCreate builds a new fragment even though
			// one of the same type is current.
			mAboutFragment = null;
			createAndShowAboutFragment(true);
		} else if (mCurrentFragment instanceof ConnectionFragment) {
			mConnectionFragment = null;
			createAndShowConnectionFragment(true);
		} else if (mCurrentFragment instanceof DeviceListFragment) {
			mDeviceListFragment = null;
			createAndShowHubListFragment(true);
		} else {
			Log.e(TAG, "Should not recreate current fragment for landscape.");
		}
    }
    
    /**
     * Checks if the app has permission to access location at run time and, if so, requests the
     * microphone permission when it is missing.
     */
    private void runTimeCheckLocationPermission() {
        boolean allAreGranted = false;

        // Location permission is required to stay on this screen. When it is held and the
        // microphone permission is not, the microphone permission is requested on every resume,
        // and tinyDB records that the request was made.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            allAreGranted = true;

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(
                        this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MICROPHONE);
                tinyDB.setAudioPermission(true);
                 }
        }

        // Missing location permission sends the user back to FirstRunActivity and finishes this
        // activity.
        if (!allAreGranted) {
            Log.w(TAG, "No location permission at run time. Rolling back to FirstRunActivity.");
            startActivity(new Intent(this, FirstRunActivity.class));
            finish();
        }

    }

    private void displayNotification() {
        if (mClientService != null) {
          mClientService.displayNotification();
        }
    }

    public void dismissNotification() {
        if (mClientService != null) {
          mClientService.dismissNotification();
        }
    }

    /**
     * Start ClientListenerService to prepare the app for connecting to a TV. Also tells the service
     * that user selected a device for connection.
     */
	private void startClientListenerService() {
		// startService keeps the service running beyond the binding, and the bind delivers the
		// binder to mServiceConnection. When no service is bound yet, the status becomes
		// CLIENT_SERVICE_CONNECTING so that updateState can react before onServiceConnected.
		mServiceIntent = new Intent(this, ClientListenerService.class);
		startService(mServiceIntent);
		if (!mBound) {
			bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
		if (mClientService == null) {
			mStatus = CLIENT_SERVICE_CONNECTING;
		}
		updateState();
	}


    public void active() {
		// Clearing queued messages first means that a pending INACTIVE cannot override this
		// ACTIVE.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessage(ACTIVE);
    }

	private void inactive() {
		// Example: inactive() followed within a second by active() removes the INACTIVE message,
		// so the service never leaves interactive mode.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessageDelayed(INACTIVE, USER_INACTIVE_TIMEOUT_MS);
    }
      
    public void volume_down()
    {
       // Unlike the hardware key path, this sends whenever a service is bound, without checking
       // mConfigured.
       if (mClientService != null) {
            mClientService.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.ACTION_DOWN);
        }
    }
    public  void power_off(){
       try {
           // With no service bound, the NullPointerException is caught, so the key is simply not
           // sent.
           mClientService.sendKeyEvent(KeyEvent.KEYCODE_POWER, KeyEvent.ACTION_DOWN);
       }catch (Exception e){

       }
   }
    public  void stop_power_off(){
        try {
            mClientService.sendKeyEvent(KeyEvent.KEYCODE_POWER, KeyEvent.ACTION_UP);
        }catch (Exception e){

        }
    }
    public void stop_volume_down()
    {
       try {
           mClientService.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.ACTION_UP);
       }catch (Exception e){

       }
    }
    public void volume_up(){
       try {
           mClientService.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_DOWN);
       }catch (Exception e){

       }
    }
    public void stop_volume_up(){
        try {
            mClientService.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_UP);
        }catch (Exception e){

        }
    }
    public void stop_mute(){
        try {
            mClientService.sendKeyEvent(KeyEvent.KEYCODE_MUTE, KeyEvent.ACTION_UP);
        }catch (NullPointerException e){

        }

    }
}
