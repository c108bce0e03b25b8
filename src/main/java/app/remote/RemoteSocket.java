/*
 * Keeps a TCP connection to a remote-control server and turns each incoming JSON line into app
 * input. connectSocket starts a background thread that registers with the stored token and then
 * reads lines. Each line's type and data go into the static fields, and the type decides whether
 * the data is a key, text or a text-clearing command. Keys are routed by app state to one of five
 * targets: the menu/dialog input connection, the player's input connection, KeyDispatcher with the
 * PlayerListener, the page script, or GlobalListener.dispatchKey. The init methods set the static
 * connections and the player activity that this routing relies on.
 */
package app.remote;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import app.keys.KeyDispatcher;
import app.keys.ServiceUtils;
import app.settings.AppSettings;
import app.settings.ScreenType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteSocket {
    /**
     * The last received message type and data. The socket thread writes them and reads them back
     * through getType/getData in the same loop pass, and they keep their values between lines.
     */
    @org.jetbrains.annotations.NotNull()
    public static java.lang.String type;
    @org.jetbrains.annotations.NotNull()
    public static java.lang.String data;
    /**
     * Both connections start unset until initInputDialogConnection and initInputConnection fill
     * them. The key routing in connectSocket calls through them with no null check, so those init
     * calls need to run before such keys arrive.
     */
    @org.jetbrains.annotations.NotNull()
    public static android.view.inputmethod.BaseInputConnection inputDialogConnection;
    @org.jetbrains.annotations.NotNull()
    public static android.view.inputmethod.BaseInputConnection inputConnection;
    /**
     * Held statically so that the socket thread can make the player seek when DPAD center arrives
     * while the player is visible; it is set together with inputConnection.
     */
    @android.annotation.SuppressLint(value = {"StaticFieldLeak"})
    @org.jetbrains.annotations.NotNull()
    public static com.lormerio.androidtv.activities.ExoPlayerActivity exoActivity;
    
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getType() {
        return type;
    }
    
    public static final void setType(@org.jetbrains.annotations.NotNull()
    java.lang.String type) {
        RemoteSocket.type = type;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getData() {
        return data;
    }
    
    public static final void setData(@org.jetbrains.annotations.NotNull()
    java.lang.String data) {
        RemoteSocket.data = data;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final android.view.inputmethod.BaseInputConnection getInputDialogConnection() {
        return inputDialogConnection;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final android.view.inputmethod.BaseInputConnection getInputConnection() {
        return inputConnection;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final com.lormerio.androidtv.activities.ExoPlayerActivity getExoActivity() {
        return exoActivity;
    }
    
    /**
     * Returns right after starting the reader thread. Each call opens its own socket and thread,
     * and all of them write the same static fields.
     */
    public static final void connectSocket(@org.jetbrains.annotations.NotNull()
    app.callback.PlayerListener playerListener, @org.jetbrains.annotations.NotNull()
    app.callback.GlobalListener globalListener) {
        Log.d("TAG", "remoteControllerSocket connect");
        AppSettings.AppSettingsAccessor settings = AppSettings.Companion;
        System.out.println("TAG connectSocket SOCKET_URL = " + settings.getSocketUrl());
        System.out.println("TAG connectSocket SOCKET_PORT = " + settings.getSocketPort());
        Thread thread = new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    AppSettings.AppSettingsAccessor socketSettings = AppSettings.Companion;
                    // Creating the socket blocks until it connects, which is why it runs off the
                    // calling thread. A failure here falls to the outer catch and ends the thread.
                    Socket socket = new Socket(socketSettings.getSocketUrl(), socketSettings.getSocketPort());
                    PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    new BufferedReader(new InputStreamReader(System.in));
                    socket.setKeepAlive(true);
                    if (out.checkError()) {
                        Log.d("TAG", "Error transmitting data.");
                    }
                    // One registration message with the stored token is sent before the read loop
                    // starts; nothing else is written to the socket afterwards.
                    String socketData = "{\"token\": \"" + socketSettings.getSocketToken()
                            + "\", \"type\": \"server\", \"data\": \"box register\"}";
                    Log.d("TAG", "socketData = box register");
                    out.println(socketData);
                    String line;
                    // Each line is one message. readLine returns null once the server closes the
                    // stream, which ends the loop and the thread.
                    while ((line = in.readLine()) != null) {
                        try {
                            JSONObject json = new JSONObject(line);
                            // A line without a token, type or data is skipped.
                            json.getString("token");
                            setType(json.getString("type"));
                            setData(json.getString("data"));
                            System.out.println("TAG type: " + getType());
                            System.out.println("TAG data: " + getData());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        // The type is matched with contains in the order keycode, text, command,
                        // so a type containing both keycode and text is treated as a key. A type
                        // matching none of the three is read and ignored.
                        if (getType().contains("keycode")) {
                            int key;
                            try {
                                key = Integer.parseInt(getData().trim());
                            } catch (NumberFormatException e) {
                                // A padded keycode is trimmed; a bad one is skipped and the loop goes on.
                                continue;
                            }
                            AppSettings.AppSettingsAccessor state = AppSettings.Companion;
                            // Keys are routed in a fixed priority: menu, then alert dialog, then
                            // player, then screen type, and the first state that matches consumes
                            // the key. For example, data " 13 " with the menu open and no dialog
                            // becomes 13, is mapped to 23, and goes only to the dialog connection.
                            if (state.isMenuVisible()) {
                                int simKey = simulateKey(key);
                                // With the menu open the key always reaches the dialog connection.
                                // DPAD center also calls select(), but only when one of these five
                                // dialogs is showing.
                                if (!state.isInfoDialogVisible() && !state.isLanguageDialogVisible() && !state.isAppDialogVisible()
                                        && !state.isAlertDialogVisible() && !state.isUserAccountDialogVisible()) {
                                    getInputDialogConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, simKey));
                                    continue;
                                }
                                getInputDialogConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, simKey));
                                if (simKey == KeyEvent.KEYCODE_DPAD_CENTER) {
                                    globalListener.select();
                                }
                                continue;
                            }
                            // An alert dialog showing without the menu is handled like the dialog
                            // case above.
                            if (state.isAlertDialogVisible()) {
                                int simKey = simulateKey(key);
                                getInputDialogConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, simKey));
                                if (simKey == KeyEvent.KEYCODE_DPAD_CENTER) {
                                    globalListener.select();
                                }
                                continue;
                            }
                            // Player keys go to the player's own input connection. DPAD center
                            // also makes the player activity seek using its focused button.
                            if (state.isExoPlayerVisible()) {
                                int simKey = simulateKey(key);
                                getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, simKey));
                                if (simKey == KeyEvent.KEYCODE_DPAD_CENTER) {
                                    getExoActivity().seekByFocusedButton();
                                }
                                continue;
                            }
                            // Notification and speed-test screens skip this block and receive a
                            // translated key through dispatchKey at the end.
                            if (ServiceUtils.getDetector() != ScreenType.NOTIFICATION_SCREEN
                                    && ServiceUtils.getDetector() != ScreenType.SPEED_TEST) {
                                if (ServiceUtils.getDetector() != ScreenType.ADJARANET
                                        && ServiceUtils.getDetector() != ScreenType.GEO_SAITEBI_SCREEN) {
                                    // Here the raw remote code goes to KeyDispatcher without
                                    // simulateKey. Only 24, 25 and 164 take the other path.
                                    if (key != 24 && key != 25 && key != 164) {
                                        Log.d("TAG", " handleKeyPress(key, playerListener)");
                                        KeyDispatcher.handleKeyPress(key, playerListener);
                                        continue;
                                    }
                                    // Volume keys are passed on unchanged.
                                    getInputDialogConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                                    continue;
                                }
                                // Web screens get the key through their page script.
                                if (key == 8) {
                                    key = 49;
                                } else if (key == 68) {
                                    globalListener.showMenu();
                                } else if (key == 90) {
                                    System.exit(0);
                                    throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
                                }
                                // The key is inserted as a quoted string: for example, an incoming
                                // 8 becomes handleKeyPress('49').
                                globalListener.runJavascript("javascript:handleKeyPress('" + key + "')");
                                continue;
                            }
                            // Here the key is translated first; for example, 37 arrives and is
                            // dispatched as 21.
                            int simKey = simulateKey(key);
                            globalListener.dispatchKey(new KeyEvent(KeyEvent.ACTION_DOWN, simKey));
                            continue;
                        }
                        if (getType().contains("text")) {
                            System.out.println("TAG  remote text : " + getData() + "|");
                            System.out.println("TAG  remot : " + getType());
                            // Any text containing a space, not only a lone space, is replaced by a
                            // single backspace character. For example, "a b" types only the
                            // backspace.
                            if (getData().contains(" ")) {
                                Log.d("TAG", "data.contains(\" \")");
                                setData("\b");
                            }
                            globalListener.typeText(getData());
                            continue;
                        }
                        // The command's data is not read; any command-type message clears the
                        // text.
                        if (getType().contains("command")) {
                            System.out.println("TAG  remoteCharListener: " + getType());
                            globalListener.removeText();
                        }
                    }
                } catch (Exception e) {
                    // Any exception that escapes the loop, such as a failed connect or read, lands
                    // here and ends the thread, which does not reconnect.
                    System.out.println("TAG  remote catch e : " + e);
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }
    
    // Maps the remote's key codes to Android key codes.
    public static final int simulateKey(int key) {
        // Codes without a case are returned unchanged, and 24, 25 and 164 map to themselves, so
        // they act like unlisted codes. For example, 13 maps to 23, the value of
        // KeyEvent.KEYCODE_DPAD_CENTER that connectSocket tests before calling select and seek.
        switch (key) {
            case 8:
                key = 4;
                break;
            case 13:
                key = 23;
                break;
            case 65:
                key = 90;
                break;
            case 68:
                key = 82;
                break;
            case 72:
                key = 36;
                break;
            case 79:
                key = 43;
                break;
            case 83:
                key = 89;
                break;
            case 164:
                key = 164;
                break;
            case 219:
                key = 126;
                break;
            case 221:
                key = 127;
                break;
            case 24:
                key = 24;
                break;
            case 25:
                key = 25;
                break;
            case 89:
                key = 47;
                break;
            case 90:
                key = 54;
                break;
            case 37:
                key = 21;
                break;
            case 38:
                key = 19;
                break;
            case 39:
                key = 22;
                break;
            case 40:
                key = 20;
                break;
            default:
                break;
        }
        System.out.println("TAG simulateKey: " + key);
        return key;
    }
    
    public static final void bindMenuView(@org.jetbrains.annotations.Nullable()
    android.view.View menuView, @org.jetbrains.annotations.NotNull()
    app.callback.GlobalListener listener) {
        new BaseInputConnection(menuView, true);
    }
    
    /**
     * Replaces the dialog connection; later menu, dialog and volume key events are sent to the
     * view passed here.
     */
    public static final void initInputDialogConnection(@org.jetbrains.annotations.Nullable()
    android.view.View menuView) {
        inputDialogConnection = new BaseInputConnection(menuView, true);
    }
    
    /**
     * Sets, in one call, the player's key target and the activity used for center-key seeking;
     * connectSocket's player branch uses both.
     */
    public static final void initInputConnection(@org.jetbrains.annotations.Nullable()
    android.view.View activityView, @org.jetbrains.annotations.NotNull()
    com.lormerio.androidtv.activities.ExoPlayerActivity activity) {
        inputConnection = new BaseInputConnection(activityView, true);
        exoActivity = activity;
    }
}
