/*
 * Routes integer key codes to actions and reports each outcome as the string "true" or "false".
 * Code 90 ends the process. Any other code is refused while AppSettings.accessor.isLoaded() is
 * false. Otherwise the method posts a JavaScript call emulate_key_android(N) to the main thread
 * through PlayerListener.webViewLoadUrl. The class keeps no state of its own: isRewinding() gates
 * 38, 40, 75 and 76, and isPlayerLarge() gates 69, both read at call time. Each forwarded key
 * builds a fresh main-looper Handler, and the listener is null-checked only when the posted task
 * runs.
 */
package app.keys;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import app.callback.PlayerListener;
import app.settings.AppSettings;

/**
 * Declares no fields, so every call starts from the same state, and the only inputs are the
 * arguments and what AppSettings.accessor reports at that moment.
 */
public final class KeyDispatcher {

    /**
     * Returns "false" in two cases only: playback is not ready, or a vertical or channel key
     * arrives during a frame rewind. Every other code returns "true", including codes that are
     * only logged and codes with no case at all. Forwarding is posted to the main thread, so the
     * result is settled before the page sees the key. Posting through a main-looper Handler works
     * from any calling thread.
     */
    public static final String handleKeyPress(int keyCode, final PlayerListener listener) {
        // Kept as a String, so callers compare text rather than a boolean. It is reassigned in
        // exactly five places, the not-loaded branch and the four rewind checks, and nowhere else.
        String keyReturn = "true";
        // Both log lines run before any check, so refused keys and the exiting key 90 are still
        // recorded. The second goes to standard output rather than the Android log.
        Log.d("TAG", "handleKeyPress");
        System.out.println("handleKeyPress keyCode = " + keyCode);
        // This check comes before isLoaded, so code 90 ends the process even when playback is not
        // ready, and it never produces a return value.
        if (keyCode == 90) {
            Log.d("TAG", "before loaded KEY_POWEROFF");
            System.exit(0);
            // Reached only if exit returns. The throw makes the branch end abruptly, so control
            // can never fall through to the return with a result for 90.
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        } else if (!AppSettings.accessor.isLoaded()) {
            // Here the switch is skipped entirely and nothing is posted. For example, keyCode 13
            // before loading returns "false", and the page never gets emulate_key_android(13).
            keyReturn = "false";
            Log.d("TAG", "keyReturn =" + keyReturn);
        } else {
            // Reached only once loaded. From here, "false" can come only from the rewind-gated
            // keys 38, 40, 75 and 76.
            Log.d("TAG", "keyCode = " + keyCode);
            // Most keys are forwarded to the page's JavaScript key handler on the main thread
            switch (keyCode) {
                // Each forwarding case has one shape: log a label, create a Handler on the main
                // looper, and post a Runnable that calls webViewLoadUrl with the case's own code.
                // For example, 48 yields javascript:emulate_key_android(48).
                case 48:
                    Log.d("TAG", "KEY_NUM0");
                    // post queues the task and returns at once. When called from one thread, tasks
                    // on the main looper run in queue order, so consecutive keys reach the page in
                    // the order this method was called.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            // The null check runs when the task executes, not when it is posted. A
                            // null listener makes the posted task do nothing, while the method has
                            // already returned "true".
                            if (listener != null) {
                                // The code is a literal inside each task, not built from keyCode,
                                // so changing a case label means editing this string to match.
                                listener.webViewLoadUrl("javascript:emulate_key_android(48)");
                            }
                        }
                    });
                    break;
                case 49:
                    Log.d("TAG", "KEY_NUM1");
                    // Follows the same pattern as 48 with its own literal. None of the consecutive
                    // codes 48 to 57 consults isRewinding or isPlayerLarge.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(49)");
                            }
                        }
                    });
                    break;
                case 50:
                    Log.d("TAG", "KEY_NUM2");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(50)");
                            }
                        }
                    });
                    break;
                case 51:
                    Log.d("TAG", "KEY_NUM3");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(51)");
                            }
                        }
                    });
                    break;
                case 52:
                    Log.d("TAG", "KEY_NUM4");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(52)");
                            }
                        }
                    });
                    break;
                case 53:
                    Log.d("TAG", "KEY_NUM5");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(53)");
                            }
                        }
                    });
                    break;
                case 54:
                    Log.d("TAG", "KEY_NUM6");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(54)");
                            }
                        }
                    });
                    break;
                case 55:
                    Log.d("TAG", "KEY_NUM7");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(55)");
                            }
                        }
                    });
                    break;
                case 56:
                    Log.d("TAG", "KEY_NUM8");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(56)");
                            }
                        }
                    });
                    break;
                case 57:
                    // This is the last of the ten cases 48 to 57, and each of them is forwarded
                    // unconditionally once loaded.
                    Log.d("TAG", "KEY_NUM9");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(57)");
                            }
                        }
                    });
                    break;
                // Logged only. Nothing is posted and the result stays "true", so the caller treats
                // the key as handled even though the page never sees it.
                case 192:
                    Log.d("TAG", "KEY_ZOOM");

                    break;
                case 186:
                    Log.d("TAG", "KEY_DELETE");
                    // Forwarded like the digits, with no extra condition.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(186)");
                            }
                        }
                    });
                    break;
                case 8:
                    // No special handling happens here for 8. It is posted like any other
                    // forwarded code, and any further effect depends on the page's
                    // emulate_key_android.
                    Log.d("TAG", "KEY_BACK");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(8)");
                            }
                        }
                    });
                    break;
                case 76:
                    Log.d("TAG", "KEY_CHDOWN");
                    // During a frame rewind, channel down is refused with "false" and not
                    // posted. The same rule holds for 75, 40 and 38. Left, right and OK (37, 39,
                    // 13) have no rewind check and are still forwarded.
                    if (AppSettings.accessor.isRewinding()) {
                        // A refusal leaves nothing queued, and nothing retries the key later. The
                        // caller learns of the refusal only through the "false" result.
                        keyReturn = "false";

                    } else {
                        // Posted only if not rewinding at the moment of the call. The rewind state
                        // is not checked again when the task runs, so a key posted just before a
                        // rewind starts still arrives.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                if (listener != null) {
                                    listener.webViewLoadUrl("javascript:emulate_key_android(76)");
                                }
                            }
                        });

                    }
                    break;
                case 75:
                    Log.d("TAG", "KEY_CHUP");
                    // Same rewind rule as 76: refused with "false", nothing posted.
                    if (AppSettings.accessor.isRewinding()) {
                        // For example, 75 while isRewinding() is true returns "false", and no
                        // emulate_key_android(75) is queued.
                        keyReturn = "false";

                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                if (listener != null) {
                                    listener.webViewLoadUrl("javascript:emulate_key_android(75)");
                                }
                            }
                        });
                    }
                    break;
                case 65:
                    Log.d("TAG", "KEY_FORWARD");
                    // Forwarded even during a rewind, because only 38, 40, 75 and 76 consult
                    // isRewinding.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(65)");
                            }
                        }
                    });
                    break;
                case 40:
                    Log.d("TAG", "KEY_DOWN");
                    // Same rewind rule as 76. Only the vertical direction keys are blocked during
                    // a rewind.
                    if (AppSettings.accessor.isRewinding()) {
                        // For example, 40 during a rewind returns "false". Once isRewinding()
                        // reports false, the same key posts emulate_key_android(40) and returns
                        // "true".
                        keyReturn = "false";

                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                if (listener != null) {
                                    listener.webViewLoadUrl("javascript:emulate_key_android(40)");
                                }
                            }
                        });
                    }
                    break;
                case 177:
                    // Logged only, like 192, 84, 176, 80 and 85. These six cases post nothing and
                    // keep the result "true".
                    Log.d("TAG", "KEY_KEYBOARD");
                    break;
                case 71:
                    Log.d("TAG", "KEY_EPG");
                    // Forwarded with no condition.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(71)");
                            }
                        }
                    });
                    break;
                case 84:
                    // Logged only, with no post and a "true" result.
                    Log.d("TAG", "KEY_AUDIO");
                    break;
                case 81:
                    Log.d("TAG", "KEY_GREEN");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(81)");
                            }
                        }
                    });
                    break;
                case 37:
                    Log.d("TAG", "KEY_LEFT");
                    // No rewind check here, so 37 reaches the page during a rewind while 38 and 40
                    // are refused.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(37)");
                            }
                        }
                    });
                    break;
                case 89:
                    Log.d("TAG", "KEY_REW");
                    // Posted like any other key. This method only reads the rewind state through
                    // isRewinding and never sets or clears it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(89)");
                            }
                        }
                    });
                    break;
                case 68:
                    Log.d("TAG", "KEY_MENU");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(68)");
                            }
                        }
                    });
                    break;
                case 13:
                    Log.d("TAG", "KEY_OK");
                    // Forwarded even during a rewind, like 37 and 39.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(13)");
                            }
                        }
                    });
                    break;
                case 74:
                    Log.d("TAG", "KEY_FAVOURITE");

                    // Forwarded with no condition.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(74)");
                            }
                        }
                    });
                    break;
                case 176:
                    // Logged only, and the result stays "true".
                    Log.d("TAG", "KEY_SUBTITLES");
                    break;
                case 219:
                    Log.d("TAG", "KEY_PLAY");
                    // The codes 219, 221 and 72 are each forwarded with no condition.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(219)");
                            }
                        }
                    });
                    break;
                case 80:
                    // Logged only, so the page is not notified of 80.
                    Log.d("TAG", "KEY_stop");
                    break;
                case 221:
                    Log.d("TAG", "KEY_PAUSE");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(221)");
                            }
                        }
                    });
                    break;
                case 85:
                    // Logged only, with no post.
                    Log.d("TAG", "KEY_REC");
                    break;
                case 72:
                    Log.d("TAG", "KEY_PLAY_PAUSE");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(72)");
                            }
                        }
                    });
                    break;
                case 79:
                    Log.d("TAG", "KEY_LIVE");
                    // Forwarded with no condition, regardless of the rewind state.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(79)");
                            }
                        }
                    });
                    break;
                case 83:
                    Log.d("TAG", "KEY_BACKWARD");
                    // Forwarded like 65. Neither checks isRewinding.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(83)");
                            }
                        }
                    });
                    break;
                case 73:
                    Log.d("TAG", "KEY_RED");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(73)");
                            }
                        }
                    });
                    break;
                case 39:
                    Log.d("TAG", "KEY_RIGHT");
                    // Like 37, this key has no rewind check.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(39)");
                            }
                        }
                    });
                    break;
                case 38:
                    Log.d("TAG", "KEY_UP");
                    // Same rewind rule as 76. Down (40) is handled the same way.
                    if (AppSettings.accessor.isRewinding()) {
                        // This is the fifth and last place that sets "false".
                        keyReturn = "false";
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                if (listener != null) {
                                    listener.webViewLoadUrl("javascript:emulate_key_android(38)");
                                }
                            }
                        });
                    }
                    break;
                case 87:
                    Log.d("TAG", "KEY_YELLOW");
                    // Forwarded with no condition.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(87)");
                            }
                        }
                    });
                    break;
                case 70:
                    Log.d("TAG", "KEY_INFO");
                    // Forwarded with no condition.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.webViewLoadUrl("javascript:emulate_key_android(70)");
                            }
                        }
                    });
                    break;
                case 69:
                    Log.d("TAG", "KEY_BLUE");
                    // While the player is large, 69 is dropped without posting. Unlike the rewind case,
                    // the result stays "true".
                    if (AppSettings.accessor.isPlayerLarge()) {
                        // This break leaves the switch at once, so the else-branch post is
                        // skipped. Because the two branches each end in their own break, neither
                        // falls through to a later case.
                        break;
                    } else {
                        // Posted only when isPlayerLarge() is false at call time. The player size
                        // is not checked again when the task runs.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                if (listener != null) {
                                    listener.webViewLoadUrl("javascript:emulate_key_android(69)");
                                }
                            }
                        });
                        break;
                    }

            }
        }
        // This is the single exit for every path except 90, and the value is always one of the
        // literals "true" or "false", never null.
        return keyReturn;
    }
}
