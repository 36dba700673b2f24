package metrics;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class JsonMessageBuilder implements MessageBuilder {

    @Override
    public String build(@NotNull MetricsException e) {
        // trimIndent strips the blank first and last lines and the common indent, leaving "{" at
        // column 0. accountId and propertyId are written as quoted strings. The legislation value
        // goes through legislationName before output.
        return StringsKt.trimIndent("\n            {\n                \"code\" : \"" + e.code() + "\",\n                \"accountId\" : \"" + this.accountId + "\",\n                \"propertyHref\" : \"" + this.propertyHref + "\",\n                \"propertyId\" : \"" + this.propertyId + "\",\n                \"description\" : \"" + e.description + "\",\n                \"clientVersion\" : \"" + this.clientInfo.clientVersion + "\",\n                \"OSVersion\" : \"" + this.clientInfo.osVersion + "\",\n                \"deviceFamily\" : \"" + this.clientInfo.deviceFamily + "\",\n                \"legislation\" : \"" + legislationName(this.legislation) + "\"\n            }\n        ");
    }

    public final int accountId;
    public final int propertyId;
    public final int legislation;

    @NotNull
    public final String propertyHref;
    @NotNull
    public final ClientInfo clientInfo;


    public JsonMessageBuilder(int accountId, int propertyId, @NotNull String propertyHref, @NotNull ClientInfo clientInfo) {
        this.accountId = accountId;
        this.propertyId = propertyId;
        this.propertyHref = propertyHref;
        this.clientInfo = clientInfo;
        // This constructor always sets legislation to 1.
        this.legislation = 1;
    }

    /** Name of an unboxed legislation value, which is its ordinal plus one. */
    static String legislationName(int legislation) {
        if (legislation == 1) {
            return "GDPR";
        }
        if (legislation == 2) {
            return "CCPA";
        }
        throw null;
    }
}
