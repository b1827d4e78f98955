package com.ralnebex.lovestar.widget.slide;

import com.ralnebex.lovestar.widget.slide.position.SliderPosition;

/**
 * How a slidable screen looks and moves: status bar colours while resting and while dragged, the
 * drag direction, whether it also slides in, and whether only a drag from the edge counts.
 */
public final class SliderConfig {
    final int primaryColor;
    final int secondaryColor;
    final SliderPosition position;
    final boolean slideEnter;
    final boolean edge;

    private SliderConfig(Builder builder) {
        primaryColor = builder.primaryColor;
        secondaryColor = builder.secondaryColor;
        position = builder.position;
        slideEnter = builder.slideEnter;
        edge = builder.edge;
    }

    public static final class Builder {
        private int primaryColor;
        private int secondaryColor;
        private SliderPosition position = SliderPosition.VERTICAL;
        private boolean slideEnter;
        private boolean edge;

        public Builder primaryColor(int color) {
            primaryColor = color;
            return this;
        }

        public Builder secondaryColor(int color) {
            secondaryColor = color;
            return this;
        }

        public Builder position(SliderPosition position) {
            this.position = position;
            return this;
        }

        public Builder slideEnter(boolean slideEnter) {
            this.slideEnter = slideEnter;
            return this;
        }

        public Builder edge(boolean edge) {
            this.edge = edge;
            return this;
        }

        public SliderConfig build() {
            return new SliderConfig(this);
        }
    }
}
