/*
 * Runs the main VPN screen. It obtains the server list, keeps the chosen server, connects and
 * disconnects through the OpenVPN library, and mirrors tunnel state and traffic in the UI
 * alongside native and interstitial ads. A connect starts in prepareVpn. If VPN consent is needed,
 * the result comes back through onActivityResult into changeServer and prepareVpn again, and then
 * FetchConfigTask downloads the server profile and starts the tunnel. Broadcasts on the local
 * "connectionState" action reach stateReceiver, onVpnStateChanged and updateConnectionUi. The
 * public static flags record how far that flow has gone, so other classes can read them. onResume
 * binds the service and registers the countdown receiver, and onPause undoes both.
 */
package com.ZenveLia.fastsecureVPNproxy.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.ZenveLia.fastsecureVPNproxy.Advertise.SplashOpenAds;
import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.ZenveLia.fastsecureVPNproxy.GetData.API_Client;
import com.ZenveLia.fastsecureVPNproxy.GetData.API_Interface;
import com.ZenveLia.fastsecureVPNproxy.GetData.Vpn_Server;
import com.ZenveLia.fastsecureVPNproxy.R;
import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import app.ads.MainConfirmClickListener;
import app.ads.MainDisconnectClickListener;
import app.ads.MainCloseClickListener;
import app.ads.MainDismissClickListener;
import app.ads.MainExitClickListener;
import app.ads.MainNativeAdLoadedListener;
import app.ads.ServerResponseCallback;

import app.ads2.InterstitialManager;

import util.Analytics;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;

import callback.AppCallback;

import decode.ImageDecodeTask;
import decode.ImageParams;

import androidx.appcompat.app.AppCompatActivity;

import config.AdConfig;
import config.AppInitializer;
import config.ServerSelectionListener;
import config.ServerStore;

/**
 * Acts as its own click listener, as the AppCallback whose onDecodeComplete receives the image
 * step's result, and as the ServerSelectionListener whose changeServer starts a connection to a
 * given server.
 */
public class Act_Main extends AppCompatActivity implements AppCallback, View.OnClickListener, ServerSelectionListener {
    /**
     * onCreate runs the image decode and server request only while this list is empty, so a filled
     * list skips that work when the screen is created again.
     */
    public static ArrayList<Vpn_Server.VPN_Data> vpnServers = new ArrayList<>();
    /**
     * Holds the downloaded profile text. FetchConfigTask resets it to an empty string and appends
     * each line after a newline, or sets it to null when the download fails.
     */
    public static String vpnConfig;
    /**
     * Binder to the OpenVPN service. It is set in onServiceConnected and cleared in
     * onServiceDisconnected, and stopVpn uses it only when it is not null.
     */
    public static IOpenVPNServiceInternal vpnService;
    /**
     * Set when a connect begins, in changeServer or a connect tap. It is cleared by the "connect"
     * and "connected" UI states, and while it is true, taps on the connect button are ignored.
     */
    public static boolean connectPending = false;
    /**
     * Set by stateReceiver just before each broadcast state is handled, and cleared at connect
     * start and on "connecting". Because of this, the "connected" state opens Act_Connect only
     * when it arrived by broadcast and not from the direct status poll in onCreate.
     */
    public static boolean stateReceived = false;
    public static boolean sessionActive;
    /**
     * The last value passed to updateConnectionUi. onBackPressed and the connect button compare it
     * with "connecting".
     */
    public static String connectionState = "";
    /**
     * Armed when the user starts a connect, so that the next "connected" state shows one toast and
     * may open Act_Connect, after which it is cleared.
     */
    public static boolean showConnectedToast = false;
    /**
     * True between onResume and onPause. It keeps the connected screen from opening while this
     * activity is in the background.
     */
    public static boolean inForeground = true;
    public static String TAG = Act_Main.class.getName();
    /**
     * True only after a CONNECTED state. With vpnStarted it decides whether a tap on the connect
     * button opens the disconnect dialog.
     */
    public boolean vpnConnected = false;
    /**
     * Bound in onResume and unbound in onPause. It only stores or clears the binder in vpnService.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            FastestVPNApp.analytics.logEvent("Act_Main_serconnet", new Bundle());
            Act_Main.vpnService = IOpenVPNServiceInternal.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Act_Main.vpnService = null;
            Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_serdisconnet");
        }
    };
    /**
     * True after the tunnel was started or reported CONNECTED, and false after DISCONNECTED or
     * stopVpn. prepareVpn stops a started tunnel before connecting again.
     */
    public boolean vpnStarted = false;
    public LinearLayout serverClickLayout;
    public TextView statusText;
    public TextView downloadSpeedText;
    public TextView uploadSpeedText;
    public TextView countryNameText;
    public ImageView serverIcon;
    public ImageView settingButton;
    public ImageView serverLocButton;
    public ImageView connectButton;
    public Button retryButton;
    public LinearLayout noDataLayout;
    public BottomSheetDialog exitDialog;
    public TextView exitView, rateAppView;
    public ImageView cancelView;
    public RelativeLayout dialogBannerLayout;
    public FrameLayout bigAdFrame, adPlaceholderFrame, googleBannerFrame, bottomBannerFrame, nativeBannerHideShow;
    public NativeAd nativeAd, dialogNativeAd;
    /**
     * Registered in onResume for the package's countdown action and unregistered in onPause.
     */
    public BroadcastReceiver countdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                intent.getLongExtra("countdown", 0L);
                intent.getBooleanExtra("TimeRemaining", false);
            }
        }
    };
    /**
     * Registered on the local "connectionState" action in onCreate or on retry, and unregistered
     * in onDestroy. The two separate try blocks let a failure in state handling still leave the
     * stats update to run.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Act_Main.stateReceived = true;
                Act_Main.this.onVpnStateChanged(intent.getStringExtra("state"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String duration = intent.getStringExtra("duration");
                String byteIn = intent.getStringExtra("byteIn");
                String byteOut = intent.getStringExtra("byteOut");
                // A missing duration falls back to the same "00:00:00" that stopVpn writes.
                // Missing byte counts become a single space, which blanks the speed fields.
                if (duration == null) {
                    duration = "00:00:00";
                }
                if (byteIn == null) {
                    byteIn = " ";
                }
                if (byteOut == null) {
                    byteOut = " ";
                }
                Act_Main.this.updateStats(duration, byteIn, byteOut);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public String label;
    public TextView timerView;
    public RelativeLayout mainLayout;
    public Vpn_Server.VPN_Data selectedServer;
    public ServerStore vpnPref;
    public ProgressBar progressBar;
    // Refreshes the connection timer text once a second
    public Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Shows the AdConfig.elapsedTime text, which updateStats writes and stopVpn resets.
            // The screen therefore lags a broadcast by at most one second.
            Act_Main.this.timerView.setText(AdConfig.elapsedTime);
            // Re-posts message 100 each time, so the loop started in onCreate keeps running until
            // onDestroy removes all messages.
            Act_Main.this.timerHandler.sendEmptyMessageDelayed(100, 1000);
            return false;
        }
    });
    public String connectSource = "";
    public ServerSelectionListener activityRef;
    public boolean googleBannerRetried = false, dialogAdRetried = false;
    public Space adSpaceView;
    public int screenHeight;

    /**
     * Builds the store details address by appending this package name. The NEW_TASK flag lets a
     * Context that is not an Activity start the intent.
     */
    public static void openPlayStore(Context context) {
        String url = Analytics.buildMessage("https://play.google.com/store/apps/details?id=").append(context.getPackageName()).toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Returns false when the connectivity lookup throws or no network is active. A network that is
     * still connecting counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = null;
        try {
            networkInfo = ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Makes the given server current, shows its icon and name, and marks a connect as pending. It
     * then calls prepareVpn, which stops any running tunnel and connects to this server. The
     * choice is saved to ServerStore only later, in onStop.
     */
    public void changeServer(Vpn_Server.VPN_Data server) {
        FastestVPNApp.analytics.logEvent("Act_Main_ChangeServer", new Bundle());
        selectedServer = server;
        setSelectedServer(server.getImage(), server.getName());
        connectPending = true;
        stateReceived = false;
        this.connectSource = "VPN_Connected_itemclick";
        prepareVpn();
    }

    /**
     * Handles a confirmed disconnect. The speed and timer texts are read after stopVpn but still
     * show the last session values, because the timer handler runs on this same thread and cannot
     * refresh timerView between these lines.
     */
    public void onDisconnectConfirmed(Dialog dialog) {
        dialog.dismiss();
        Toast.makeText(Act_Main.this, "VPN Disconnected", Toast.LENGTH_SHORT).show();
        stopVpn();
        AdConfig.uploadText = uploadSpeedText.getText().toString();
        AdConfig.downloadText = downloadSpeedText.getText().toString();
        AdConfig.durationText = timerView.getText().toString();
        startActivity(new Intent(Act_Main.this, Act_DisConnect.class));
    }

    /**
     * Hides the main layout behind the spinner until the server list arrives. It then loads the
     * "enc" drawable of this package as a bitmap and hands it to ImageDecodeTask. If loading
     * fails, bitmap stays null and is passed on as is.
     */
    public final void decodeImage() {
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_Img_Decode");
        progressBar.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        // SHA-1 hash of the app's signing certificate
        String signatureHash = "";
        try {
            Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                signatureHash = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
            }
        } catch (Exception e) {
        }
        signatureHash.substring(0, 6);
        Bitmap bitmap = null;
        try {
            // A resource URI of the form package, then type, then name resolves to the drawable
            // named enc in this app.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/drawable/enc");
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The task receives this activity as its AppCallback. onDecodeComplete takes its result
        // and continues with the server request.
        new ImageDecodeTask(this).execute(new ImageParams("zqbi23", bitmap));
    }

    /**
     * The image step's message is the key of the server list, which is requested next.
     */
    @Override
    public void onDecodeComplete(ImageParams result) {
        label = result.getMessage();
        // The request is queued and does not block. ServerResponseCallback gets this activity and
        // two new empty lists.
        API_Client.Load_AdsId().create(API_Interface.class).ServerGet_Data()
                .enqueue(new ServerResponseCallback(this, new ArrayList<>(), new ArrayList<>()));
    }

    /**
     * Needs a non-null selectedServer. Without a network it only shows a toast. Otherwise it stops
     * a running tunnel and asks VpnService.prepare for consent. A non-null intent means the user
     * must agree first, and request code 1 comes back to onActivityResult, which calls
     * changeServer and so this method again, where prepare now returns null and the profile
     * download starts.
     */
    public final void prepareVpn() {
        boolean netStat;
        FastestVPNApp.analytics.logEvent("Act_Main_prepareVpn", new Bundle());
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = null;
        if (conn != null) {
            network_info = conn.getActiveNetworkInfo();
        }
        if (network_info == null || !network_info.isConnectedOrConnecting()) {
            netStat = false;
        } else {
            netStat = true;
        }
        if (netStat) {
            if (vpnStarted) {
                stopVpn();
            }
            Intent prepareIntent = VpnService.prepare(this);
            if (prepareIntent != null) {
                startActivityForResult(prepareIntent, 1);
            } else {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.pulse);
                connectButton.startAnimation(anim);
                new FetchConfigTask().execute(new String[]{selectedServer.getOvpn()});
            }
            // Runs on both paths, so the status shows connecting even while the consent dialog is
            // open. It also clears stateReceived.
            updateConnectionUi("connecting");
        } else {
            showToast("you have no internet connection !!");
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps the state string to a code, where 65535 stands for null or unknown states. Only codes
     * 0, 1 and 4 change anything. For example, "RECONNECTING" gives 4 and shows connecting, while
     * WAIT, AUTH, NONETWORK and unknown states leave the UI and flags untouched.
     */
    public void onVpnStateChanged(String msg) {
        int msg_to_int = 65535;
        if (msg != null) {
            switch (msg) {
                case "CONNECTED":
                    Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_Toast_CONNECTED");
                    msg_to_int = 1;
                    break;
                case "NONETWORK":
                    msg_to_int = 5;
                    Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_Toast_NONETWORK");
                    break;
                case "WAIT":
                    Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_Toast_WAIT");
                    msg_to_int = 2;
                    break;
                case "DISCONNECTED":
                    Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_Toast_DISCONNECTED");
                    msg_to_int = 0;
                    break;
                case "AUTH":
                    Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_Toast_AUTH");
                    msg_to_int = 3;
                    break;
                case "RECONNECTING":
                    Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_Toast_RECONNECTING");
                    msg_to_int = 4;
                    break;
            }
        }
        if (msg_to_int == 0) {
            vpnStarted = false;
            vpnConnected = false;
            updateConnectionUi("connect");
            // After a disconnect the service status is reset to its default, so a later status
            // poll does not replay the old state.
            OpenVPNService.setDefaultStatus();
        } else if (msg_to_int == 1) {
            vpnStarted = true;
            vpnConnected = true;
            updateConnectionUi("connected");
        } else if (msg_to_int != 2) {
            if (msg_to_int != 3) {
                if (msg_to_int == 4) {
                    updateConnectionUi("connecting");
                }
            }
        }
    }

    /**
     * Resets the shared timer values, drops pending VpnStatus handler messages and marks the
     * connected profile as disconnected before stopping the service. It stops the service both
     * through the static call and through the binder when one is bound. A RemoteException from the
     * binder is caught on its own, so it still returns true, and only other exceptions give false.
     */
    public boolean stopVpn() {
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_stopVpn");
        AdConfig.connectionTime = 0;
        VpnStatus.handler.removeCallbacksAndMessages(null);
        AdConfig.elapsedTime = "00:00:00";
        ProfileManager.setConntectedVpnProfileDisconnected(this);
        IOpenVPNServiceInternal mService = Act_Main.vpnService;
        try {
            updateConnectionUi("connect");
            OpenVPNService.stopVPN();
            vpnStarted = false;
            if (mService != null) {
                try {
                    Act_Main.vpnService.stopVPN(false);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Downloads the selected server's profile on a background thread and starts the tunnel on the
     * UI thread. The URL comes as the first element of the String array passed to execute.
     */
    public class FetchConfigTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objArr) {
            String[] urls = (String[]) objArr;
            Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_Get_FileTask");
            // Cleared before each download so that text from an earlier server never mixes in.
            Act_Main.vpnConfig = "";
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                while (true) {
                    String readLine = reader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Each line is prefixed with a newline. For example, lines "a" and "b" become
                    // "\na\nb".
                    Act_Main.vpnConfig += "\n" + readLine;
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed or partial download is no profile.
                Act_Main.vpnConfig = null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // The same static value is passed on, so null takes the failure branch in
            // onPostExecute.
            return Act_Main.vpnConfig;
        }

        @Override
        public void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            // On failure the pulse stops and the UI goes to "connect" and then
            // "tryDifferentServer". That order matters, because "connect" resets the button and
            // flags and would otherwise overwrite the final status text.
            if (obj == null) {
                connectButton.clearAnimation();
                updateConnectionUi("connect");
                updateConnectionUi("tryDifferentServer");
                return;
            }
            Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_VPN_Start");
            try {
                // Starts the tunnel with the downloaded profile and the server's name, username
                // and password. The connected state only comes later by broadcast.
                OpenVpnApi.startVpn(Act_Main.this, Act_Main.vpnConfig, selectedServer.getName(), selectedServer.getUsername(), selectedServer.getPassword());
                connectButton.setImageResource(R.drawable.connected_butt);
                statusText.setText(getString(R.string.connecting));
                // Started but not yet connected. With these flags a tap on the connect button does
                // nothing until CONNECTED arrives.
                vpnStarted = true;
                vpnConnected = false;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called for every state broadcast. The duration is not drawn here but picked up by the timer
     * handler on its next tick.
     */
    public void updateStats(String duration, String byteIn, String byteOut) {
        AdConfig.elapsedTime = duration;
        downloadSpeedText.setText("" + byteIn);
        uploadSpeedText.setText("" + byteOut);
    }

    /**
     * Glide loads the image string into the icon without blocking. The name is also kept in
     * AdConfig.countryName.
     */
    public void setSelectedServer(String image, String name) {
        Glide.with(this).load(image).into(serverIcon);
        countryNameText.setText(name);
        AdConfig.countryName = name;
    }

    /**
     * Records the state and then updates text, icon and flags. A string that matches no case only
     * changes connectionState. In the "connected" case Act_Connect opens only when the toast flag
     * is armed, the activity is in the foreground and a broadcast delivered the state. For
     * example, a tap sets the toast flag and clears stateReceived, then a CONNECTED broadcast sets
     * stateReceived, and the screen opens once with both flags cleared.
     */
    public void updateConnectionUi(String connectionState) {
        Act_Main.connectionState = connectionState;
        switch (connectionState) {
            case "connect":
                Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_DisConnected");
                // Clearing the pending flag here allows connect taps again after a disconnect or a
                // failed download.
                connectPending = false;
                showConnectedToast = false;
                statusText.setText(getString(R.string.vpnconnect));
                stateReceived = false;
                connectButton.setImageResource(R.drawable.notconnected_butt);
                break;
            case "invalidDevice":
                statusText.setText("Invalid Device");
                break;
            case "tryDifferentServer":
                statusText.setText("Try Different\nServer");
                break;
            case "connected":
                connectPending = false;
                connectButton.clearAnimation();
                statusText.setText(getString(R.string.vpndisconnect));
                connectButton.setImageResource(R.drawable.connected_butt);
                if (showConnectedToast) {
                    showToast("VPN Connected");
                    showConnectedToast = false;
                    if (inForeground && stateReceived) {
                        stateReceived = false;
                        startActivity(new Intent(Act_Main.this, Act_Connect.class));
                    }
                }
                break;
            case "loading":
                statusText.setText("Loading Server..");
                break;
            case "connecting":
                statusText.setText(getString(R.string.connecting));
                // Clearing stateReceived here means only a broadcast that comes after this point
                // can open the connected screen.
                stateReceived = false;
                connectButton.setImageResource(R.drawable.connected_butt);
                break;
            case "authenticationCheck":
                statusText.setText("Authentication \n Checking...");
                break;
        }
    }

    /**
     * Request 100 comes from Act_Server and carries the picked server as the serializable
     * "selected_location" extra. Request 1 is the VPN consent from prepareVpn. In both cases a
     * success goes through changeServer, which calls prepareVpn again, and arms the connected
     * toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Vpn_Server.VPN_Data server = (Vpn_Server.VPN_Data) data.getSerializableExtra("selected_location");
            this.activityRef.changeServer(server);
            showConnectedToast = true;
        } else if (requestCode == 1) {
            NetworkInfo mNetworkInfo = null;
            try {
                mNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isConnected = mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
            if (isConnected) {
                if (resultCode == RESULT_OK) {
                    this.activityRef.changeServer(selectedServer);
                    showConnectedToast = true;
                } else {
                    showToast("Permission Deny !! ");
                }
            } else {
                showToast("You have no internet connection.. !!");
            }
        }
    }

    /**
     * super is not called, so the back key never closes the screen directly here. During a connect
     * attempt, back cancels the attempt. Otherwise it shows an interstitial and then the exit
     * sheet.
     */
    @Override
    public void onBackPressed() {
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_onBackPressed");
        SplashOpenAds.appOpenAd = null;
        if (connectionState.equals("connecting")) {
            vpnConnected = false;
            stateReceived = false;
            stopVpn();
            connectButton.clearAnimation();
            return;
        }
        InterstitialManager.showInterstitial(this, "Act_Main_back");
        exitDialog.show();
    }

    /**
     * Dispatches by view id. Retry repeats the network part of onCreate, the connect button
     * connects or asks to disconnect, both server views open the server list, and settings opens
     * Act_Setting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Unlike onCreate, retry decodes even when the server list is filled. Spinner, empty
            // state and main layout are switched the same way as during the first load.
            case R.id.btnRetry:
                if (isNetworkAvailable(this)) {
                    FastestVPNApp.analytics.logEvent("Act_Main_isConnected", new Bundle());
                    LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, new IntentFilter("connectionState"));
                    decodeImage();
                    stateReceived = false;
                    onVpnStateChanged(OpenVPNService.getStatus());
                    VpnStatus.initLogCache(getCacheDir());
                    progressBar.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.GONE);
                    return;
                } else {
                    showToast("You have no internet connection !!");
                    Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_no_Connected");
                    return;
                }
            case R.id.con_dic:
                FastestVPNApp.analytics.logEvent("Act_Main_Click_con_dic", new Bundle());
                if (isNetworkAvailable(this)) {
                    // Taps are ignored while a connect is pending or still connecting. When the
                    // tunnel is started but not yet connected, the tap only plays the fade.
                    if (!connectPending && !connectionState.equals("connecting")) {
                        AlphaAnimation anim1 = new AlphaAnimation(0.2f, 1.0f);
                        anim1.setDuration(1000);
                        anim1.setFillAfter(true);
                        connectButton.startAnimation(anim1);
                        if (!vpnStarted) {
                            this.connectSource = "VPN_Connected_btnclick";
                            connectPending = true;
                            showConnectedToast = true;
                            stateReceived = false;
                            prepareVpn();
                            return;
                        } else if (vpnConnected) {
                            // Builds the disconnect confirmation. The "no" button gets
                            // MainConfirmClickListener and the "yes" button gets
                            // MainDisconnectClickListener, both holding this dialog.
                            Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dis_dialog);
                            dialog.setCanceledOnTouchOutside(true);
                            ((AppCompatTextView) dialog.findViewById(R.id.title)).setText(getResources().getString(R.string.disconnect_msg));
                            dialog.findViewById(R.id.btnNo).setOnClickListener(new MainConfirmClickListener(this, dialog));
                            dialog.findViewById(R.id.btnYes).setOnClickListener(new MainDisconnectClickListener(this, dialog));
                            dialog.setCanceledOnTouchOutside(false);
                            Window window = dialog.getWindow();
                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.show();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    showToast("You have no internet connection.. !!");
                    return;
                }
            case R.id.server_click:
            case R.id.serverloc:
                if (isNetworkAvailable(this)) {
                    // Request code 100 routes the picked server to onActivityResult.
                    startActivityForResult(new Intent(this, Act_Server.class), 100);
                    return;
                } else {
                    showToast("You have no internet connection.. !!");
                    return;
                }
            case R.id.setting:
                startActivity(new Intent(Act_Main.this, Act_Setting.class));
                Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_Click_setting");
                return;
            default:
                return;
        }
    }

    /**
     * Views are bound before onVpnStateChanged runs at the end, because updateConnectionUi writes
     * to statusText and connectButton. The flags are reset first so that state left over from an
     * earlier instance does not block taps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashOpenAds.skipSplashAd = true;
        setContentView(R.layout.act_main);
        connectPending = false;
        showConnectedToast = false;
        // Loading the interstitial starts only once. After that it is shown at most once, and only
        // when the mode is exactly "yes", since matches needs the whole string to match.
        if (!AdConfig.interstitialLoadStarted) {
            InterstitialManager.loadInterstitial(this);
            Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_Ggl_Inter_call");
        } else if (!AdConfig.interstitialShown && AdConfig.interstitialMode.matches("yes")) {
            InterstitialManager.showInterstitial(this, "Act_Main_");
            Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_Ggl_Inter_show");
        }
        // Written only while the stored value is 0, so the first recorded launch time is kept.
        if (AppInitializer.from(this).getLong("first_launch_timestamp") == 0) {
            AppInitializer.from(this).putLong("first_launch_timestamp", System.currentTimeMillis());
        }

        // This local store becomes the field at the end of the block, and onResume and onStop use
        // that field.
        ServerStore vpnPref = new ServerStore(this);
        activityRef = this;
        bottomBannerFrame = findViewById(R.id.vpn_linear_bottom);
        googleBannerFrame = findViewById(R.id.vpn_google_native_banner);
        nativeBannerHideShow = findViewById(R.id.vpn_native_banner_lyt_hide_show);
        if (isNetworkAvailable(this)) {
            loadSmallNativeAd(AdConfig.nativeBannerId);
        }
        timerView = findViewById(R.id.vpn_timer);
        mainLayout = findViewById(R.id.main);
        countryNameText = findViewById(R.id.txt_countryname);
        settingButton = findViewById(R.id.setting);
        settingButton.setOnClickListener(Act_Main.this::onClick);
        serverLocButton = findViewById(R.id.serverloc);
        serverLocButton.setOnClickListener(Act_Main.this::onClick);
        connectButton = findViewById(R.id.con_dic);
        connectButton.setOnClickListener(Act_Main.this::onClick);
        retryButton = findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(Act_Main.this::onClick);
        noDataLayout = findViewById(R.id.no_data);
        progressBar = findViewById(R.id.progress_bar);
        serverClickLayout = findViewById(R.id.server_click);
        serverClickLayout.setOnClickListener(Act_Main.this::onClick);
        statusText = findViewById(R.id.tv_status);
        serverIcon = findViewById(R.id.selectedServerIcon);
        downloadSpeedText = findViewById(R.id.downloading_speed);
        uploadSpeedText = findViewById(R.id.uploading_speed);

        timerHandler.sendEmptyMessageDelayed(100, 1000);

        FastestVPNApp.analytics.logEvent("Act_Main_OnBackDialog", new Bundle());
        this.exitDialog = new BottomSheetDialog(this, R.style.ThemeOverlay_App_BottomSheetDialog);
        this.exitDialog.setContentView(R.layout.dig_exit_layout);
        this.exitDialog.setCanceledOnTouchOutside(false);
        this.exitView = this.exitDialog.findViewById(R.id.exit);
        this.cancelView = this.exitDialog.findViewById(R.id.cancle);
        this.rateAppView = this.exitDialog.findViewById(R.id.rate_app);
        this.dialogBannerLayout = this.exitDialog.findViewById(R.id.btmmm);

        this.exitView.setOnClickListener(new MainExitClickListener(this));
        this.cancelView.setOnClickListener(new MainDismissClickListener(this));
        this.rateAppView.setOnClickListener(new MainCloseClickListener(this));

        this.bigAdFrame = this.exitDialog.findViewById(R.id.vpn_lytTempBig);
        this.adSpaceView = this.exitDialog.findViewById(R.id.vpn_space);
        this.adPlaceholderFrame = this.exitDialog.findViewById(R.id.vpn_fl_adplaceholder);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;
        // The ad space in the exit sheet takes a fixed share of the screen height
        ViewGroup.LayoutParams layoutParams = this.adSpaceView.getLayoutParams();
        // The ad space in the exit sheet is the screen height divided by 5.5. For example, 1920
        // pixels give 349.
        layoutParams.height = (int) (((float) this.screenHeight) / 5.5F);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.adSpaceView.setLayoutParams(layoutParams);

        // Without a network the exit sheet hides its ad area and no dialog ad is requested.
        if (isNetworkAvailable(this)) {
            this.bigAdFrame.setVisibility(View.VISIBLE);
            this.loadDialogNativeAd(AdConfig.nativeId);
            this.dialogBannerLayout.setVisibility(View.VISIBLE);
        } else {
            this.dialogBannerLayout.setVisibility(View.GONE);
        }
        this.vpnPref = vpnPref;
        Vpn_Server.VPN_Data server = vpnPref.getSelectedServer();
        // Only a stored server with a name is shown and made current.
        if (server.getName() != null) {
            selectedServer = server;
            setSelectedServer(selectedServer.getImage(), selectedServer.getName());
        }
        // Offline, only the empty state with the retry button is shown. Retry later runs the same
        // registration, decode and status poll.
        if (isNetworkAvailable(Act_Main.this)) {
            LocalBroadcastManager.getInstance(Act_Main.this).registerReceiver(stateReceiver, new IntentFilter("connectionState"));
            if (vpnServers.isEmpty()) {
                decodeImage();
            }
            stateReceived = false;
            // The status poll runs with stateReceived false, so an already connected tunnel
            // updates the UI without opening Act_Connect.
            onVpnStateChanged(OpenVPNService.getStatus());
            VpnStatus.initLogCache(getCacheDir());
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the local receiver registration and ends the timer loop, so neither keeps a
        // reference to a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        timerHandler.removeCallbacksAndMessages(null);
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_onPause");
        // Marking the activity as not in the foreground stops "connected" from opening Act_Connect
        // while it is hidden.
        inForeground = false;
        unregisterReceiver(countdownReceiver);
        unbindService(serviceConnection);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_onResume");
        inForeground = true;
        registerReceiver(countdownReceiver, new IntentFilter("com.ZenveLia.fastsecureVPNproxy.countdown_br"));
        if (this.selectedServer == null) {
            this.selectedServer = this.vpnPref.getSelectedServer();
        }
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        // BIND_AUTO_CREATE creates the OpenVPN service if it is not running. The START_SERVICE
        // action selects the binding that returns the internal interface.
        bindService(intent, this.serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        try {
            // onPause has normally unregistered this receiver already, and the empty catch absorbs
            // the exception that a second unregister throws.
            unregisterReceiver(countdownReceiver);
        } catch (Exception e) {
        }
        if (this.selectedServer != null) {
            // Keeps the current server so that the next onCreate can restore it from ServerStore.
            this.vpnPref.saveSelected(this.selectedServer);
        }
        super.onStop();
    }

    /**
     * Requests one small native ad for the banner slot. A loaded ad replaces the previous one,
     * which is destroyed, and the placeholder makes way for the filled ad view. The first failure
     * retries once with the extra banner id, using googleBannerRetried as a one-shot guard.
     */
    public final void loadSmallNativeAd(String smallNativeAdId) {
        FastestVPNApp.analytics.logEvent("Act_Main_loadSmallGoogleNativeAds", new Bundle());
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdLoader.Builder builder = new AdLoader.Builder(this, smallNativeAdId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                Analytics.logEvent(FastestVPNApp.analytics, "Act_Main_GoogleAds_onNativeAdLoaded");
                if (Act_Main.this.nativeAd != null) {
                    Act_Main.this.nativeAd.destroy();
                }
                Act_Main.this.nativeAd = unifiedNativeAd;
                Act_Main.this.nativeBannerHideShow.setVisibility(View.GONE);
                Act_Main.this.googleBannerFrame.setVisibility(View.VISIBLE);
                NativeAdView adView = (NativeAdView) Act_Main.this.getLayoutInflater().inflate(R.layout.gle_native_banner, null);
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                // A missing body or call to action is made INVISIBLE so that it keeps its space in
                // the layout, while a missing icon is removed with GONE.
                if (unifiedNativeAd.getBody() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                }
                if (unifiedNativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                if (unifiedNativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                }
                // The ad is attached after its views are filled and set, and only then does the
                // view go into the cleared frame.
                adView.setNativeAd(unifiedNativeAd);
                Act_Main.this.googleBannerFrame.removeAllViews();
                Act_Main.this.googleBannerFrame.addView(adView);
            }
        });
        AdLoader loader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Analytics.logEvent(FastestVPNApp.analytics, Analytics.buildMessage("Act_Main_GoogleAds_onAdFailedToLoad").append(loadAdError.getCode()).toString());
                if (!Act_Main.this.googleBannerRetried) {
                    Act_Main.this.googleBannerRetried = true;
                    Act_Main.this.loadSmallNativeAd(AdConfig.nativeBannerExtraId);
                }
            }
        }).build();
        Bundle bundle = new Bundle();
        // The content rating cap is passed as a network extra bundle for the AdMob adapter.
        bundle.putString("max_ad_content_rating", AdConfig.maxAdContentRating);
        loader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build());
    }

    /**
     * Requests the native ad for the exit sheet, which MainNativeAdLoadedListener receives. The
     * first failure retries once with the extra id, and a second failure hides the sheet's ad
     * area.
     */
    public final void loadDialogNativeAd(String dialogNativeAdId) {
        AdLoader.Builder builder = new AdLoader.Builder(this, dialogNativeAdId);
        builder.forNativeAd(new MainNativeAdLoadedListener(this));
        AdLoader loader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Analytics.logEvent(FastestVPNApp.analytics, Analytics.buildMessage("Act_Main_OnBackDialog_onAdFailedToLoad").append(loadAdError.getCode()).toString());
                if (!Act_Main.this.dialogAdRetried) {
                    Act_Main.this.dialogAdRetried = true;
                    Act_Main.this.loadDialogNativeAd(AdConfig.nativeExtraId);
                    return;
                }
                Act_Main.this.dialogBannerLayout.setVisibility(View.GONE);
            }
        }).build();
        Bundle bundle = new Bundle();
        bundle.putString("max_ad_content_rating", AdConfig.maxAdContentRating);
        loader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build());
    }
}
