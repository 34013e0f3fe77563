/*
 * Holds one stock quote as a flat bean of String fields, each with a getter and a setter, and no
 * parsing or checks. Numeric-looking values such as Price, PriceHigh and volume stay as text. Any
 * arithmetic must therefore parse them first and handle null or malformed strings.
 */
package ai.clare.clarelib.data.model;

public class StockGson {

    /**
     * Nineteen fields share one declaration. Most have capitalized names, while turnover and
     * volume are lower case, and each accessor maps onto its field by name.
     */
    private String MessageType, DisplayName, Exchange, Symbol, LastUpdated, Trend, TrendColor, PriceHighText, PriceLowText, QuoteDelayText, LastUpdateText, Speak, Price, PriceHigh, PriceLow, VolumeText, TurnoverText, turnover, volume;

    public String getDisplayName() {
        return DisplayName;
    }

    public String getExchange() {
        return Exchange;
    }

    /**
     * LastUpdateText and LastUpdated are separate fields with no link between them here; setting
     * one leaves the other unchanged.
     */
    public String getLastUpdateText() {
        return LastUpdateText;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public String getMessageType() {
        return MessageType;
    }

    public String getPrice() {
        return Price;
    }

    public String getPriceHigh() {
        return PriceHigh;
    }

    /**
     * PriceHighText is kept apart from PriceHigh, and the class never derives one from the other.
     * The same holds for the low, volume and turnover pairs.
     */
    public String getPriceHighText() {
        return PriceHighText;
    }

    public String getPriceLow() {
        return PriceLow;
    }

    public String getPriceLowText() {
        return PriceLowText;
    }

    public String getQuoteDelayText() {
        return QuoteDelayText;
    }

    public String getSpeak() {
        return Speak;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getTrend() {
        return Trend;
    }

    public String getTrendColor() {
        return TrendColor;
    }

    public String getTurnover() {
        return turnover;
    }

    public String getTurnoverText() {
        return TurnoverText;
    }

    public String getVolume() {
        return volume;
    }

    public String getVolumeText() {
        return VolumeText;
    }

    /**
     * Setters assign capitalized fields without this, because the lower-case parameter name does
     * not shadow them.
     */
    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setExchange(String exchange) {
        Exchange = exchange;
    }

    public void setLastUpdateText(String lastUpdateText) {
        LastUpdateText = lastUpdateText;
    }

    public void setLastUpdated(String lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setPriceHigh(String priceHigh) {
        PriceHigh = priceHigh;
    }

    public void setPriceHighText(String priceHighText) {
        PriceHighText = priceHighText;
    }

    public void setPriceLow(String priceLow) {
        PriceLow = priceLow;
    }

    public void setPriceLowText(String priceLowText) {
        PriceLowText = priceLowText;
    }

    public void setQuoteDelayText(String quoteDelayText) {
        QuoteDelayText = quoteDelayText;
    }

    public void setSpeak(String speak) {
        Speak = speak;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setTrend(String trend) {
        Trend = trend;
    }

    public void setTrendColor(String trendColor) {
        TrendColor = trendColor;
    }

    /**
     * Here the parameter has the field's own name, so this is required. Without it the parameter
     * would be assigned to itself and the field would stay null.
     */
    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public void setTurnoverText(String turnoverText) {
        TurnoverText = turnoverText;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setVolumeText(String volumeText) {
        VolumeText = volumeText;
    }
}
