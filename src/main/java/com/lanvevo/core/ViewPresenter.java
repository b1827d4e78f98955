/*
 * Base for presenters that wrap their view through the registered view proxy creator and track
 * appear, background and unload state in flags set by lifecycle callbacks. Events go through one
 * EventBus shared by every presenter.
 */
package com.lanvevo.core;

import org.greenrobot.eventbus.EventBus;

public abstract class ViewPresenter<ViewType extends Object> {
    /**
     * Static, so post reaches subscribers registered on behalf of any presenter, not just this
     * one.
     */
    protected static EventBus eventBus = new EventBus();

    private ViewType view;
    protected boolean  isBackgroundMode;
    protected boolean  isViewAppear;
    private boolean isViewDidUnload = false;

    public ViewPresenter(ViewType view) {
        // Requires PresentationCreators to hold a view proxy creator; the cast is unchecked, so
        // the proxy must implement ViewType.
        this.view = (ViewType) PresentationCreators.get().getViewProxyCreator().create(view);
    }

    public void destroyViewType() {
        view = null;
    }

    protected ViewType getView() {
        return this.view;
    }

    protected boolean isViewNotDestroyed() {
        return this.view != null;
    }

    protected void post(Object event) {
        eventBus.post(event);
    }

    public void viewDidAppear() {
        this.isViewAppear = true;
    }

    public void viewDidDisappear() {
        this.isViewAppear = false;
    }

    public void viewDidEnterBackground() {
        this.isBackgroundMode = true;
    }

    public void viewDidEnterForeground() {
        this.isBackgroundMode = false;
    }

    public void viewDidUnload() {
        // The flag makes repeated unload calls unregister only once.
        if (!isViewDidUnload) {
            isViewDidUnload = true;
            eventBus.unregister(this);
        }
    }

    public void viewDidLoad() {
    }
}
