package tv.calbeto.android.play.reporting.payloads;

/**
 * Stand-in for the player SDK's QualityPayload (the SDK is not served): one quality report.
 */
public class QualityPayload {

    private int quality;
    private Float liveLatency;
    private Float dropRatio;

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setLiveLatency(Float liveLatency) {
        this.liveLatency = liveLatency;
    }

    public void setDropRatio(Float dropRatio) {
        this.dropRatio = dropRatio;
    }

    public int getQuality() {
        return quality;
    }

    public Float getLiveLatency() {
        return liveLatency;
    }

    public Float getDropRatio() {
        return dropRatio;
    }
}
