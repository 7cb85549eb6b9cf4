/*
 * Declares the operations a host must provide to manage web windows: adding and removing views,
 * attaching, loading and detaching windows, and setting, clearing, resetting or restoring their
 * frame, state, mode, layout, scroll and slot. Setters install event and external-bridge listeners
 * and progress, popup and slot views. callModule hands a module call, with its id, window and
 * context, to the host, and the list methods report the current windows and popups.
 */
package com.uzmap.pkg.uzcore.window;

import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.WebWindow;
import com.uzmap.pkg.uzcore.event.WebEvents;
import com.uzmap.pkg.uzcore.external.ExternalBridge;
import com.uzmap.pkg.uzcore.LoadCallback;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.param.FrameParam;
import com.uzmap.pkg.uzcore.uzmodule.param.StateParam;
import com.uzmap.pkg.uzcore.uzmodule.param.ModeParam;
import com.uzmap.pkg.uzcore.uzmodule.param.LayoutParam;
import com.uzmap.pkg.uzcore.uzmodule.param.ProgressParam;
import com.uzmap.pkg.uzcore.uzmodule.param.PopupParam;
import com.uzmap.pkg.uzcore.uzmodule.param.ScrollParam;
import com.uzmap.pkg.uzcore.uzmodule.param.SlotParam;

import java.util.List;

public interface WindowCallback {

    /**
     * Adds a plain view under the given id, outside any WebWindow; the back and focus flags are
     * passed to the implementation unchanged.
     */
    void addWindowView(View target, ViewGroup.LayoutParams lp, String id, boolean back, boolean focus);

    void attachWindow(WebWindow win);

    void loadWindowUrl(WebWindow win, String url, LoadCallback c);

    void setWindowVisible(WebWindow win, boolean visible);

    void setWindowFrame(WebWindow win, FrameParam property);

    void setWindowState(WebWindow win, StateParam state);

    void setWindowMode(WebWindow win, ModeParam mode);

    void setWindowLayout(WebWindow win, LayoutParam layout);

    void setWindowScroll(WebWindow win, ScrollParam scroll);

    void setWindowSlot(WebWindow win, SlotParam slot);

    void setProgressView(ProgressParam progressView);

    void setPopupView(PopupParam popupView);

    void setEventListener(WebEvents.Listener l);

    void setExternalListener(ExternalBridge.Listener l);

    void setSlotView(SlotParam uzSlotView);

    void setWindowTitle(String title);

    /**
     * Answers whether pw is attached at the given slot number; how that number is read is left to
     * the implementation.
     */
    boolean isWindowAttached(WebWindow pw, int slot);

    List<WindowEntry> listWindows();

    void detachWindow(WebWindow win);

    void clearWindowState(WebWindow win, StateParam state);

    void clearWindowMode(WebWindow win, ModeParam mode);

    void clearWindowLayout(WebWindow win, LayoutParam layout);

    void clearSlotView(SlotParam ps);

    List<WindowEntry> listPopups();

    void removeWindowView(View target);

    void resetWindowState(WebWindow win, StateParam state);

    void resetWindowMode(WebWindow win, ModeParam mode);

    void restoreWindowState(WebWindow win, StateParam state);

    void restoreWindowMode(WebWindow win, ModeParam mode);

    void finishWindowState(WebWindow win, StateParam state);

    void destroy();

    void callModule(int mid, WebWindow win, UZModuleContext moduleContext);
}
