package com.melsaro.aladdin.nca;

/**
 * One page of a tab control: its canvas, label and state. Pages are enabled and visible until the
 * server says otherwise.
 */
public class TabPageInfo {
    private NCAObject contents;
    private String label;
    private boolean enabled = true;
    private boolean visible = true;

    public void setContents(NCAObject contents) {
        this.contents = contents;
    }

    public NCAObject getContents() {
        return contents;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
