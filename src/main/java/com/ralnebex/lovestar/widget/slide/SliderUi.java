/*
 * Gives the owner an activity's Slider behind ISlider. lock, unlock and slideExit go straight to
 * the Slider. setConfig only stores a config here, and the Slider sees that config after
 * updateConfig.
 */
package com.ralnebex.lovestar.widget.slide;

/**
 * The slidable screen of an activity, as attached by SliderUtils.
 */
public class SliderUi implements ISlider {
    private final Slider slider;
    private SliderConfig config;

    SliderUi(Slider slider, SliderConfig config) {
        this.slider = slider;
        this.config = config;
    }

    @Override
    public void setConfig(SliderConfig config) {
        this.config = config;
    }

    @Override
    public SliderConfig getConfig() {
        return config;
    }

    @Override
    public void updateConfig() {
        // Until this runs, the Slider keeps dragging with its previous config.
        slider.setConfig(config);
    }

    @Override
    public void lock() {
        slider.setLocked(true);
    }

    @Override
    public void unlock() {
        slider.setLocked(false);
    }

    @Override
    public void slideExit() {
        slider.exit();
    }

    @Override
    public Slider getSliderView() {
        return slider;
    }

    @Override
    public SliderUi getSliderUi() {
        return this;
    }
}
