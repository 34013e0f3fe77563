package scanner;

/**
 * One decoded code: its symbol type (the scanner's numbering, e.g. 64 for QR code, 13 for EAN-13)
 * and its text.
 */
public class ChatNode {
    /**
     * Both fields are fixed at construction. caseType is 0 for a format that has no number.
     */
    public final int caseType;
    public final String caseId;

    public ChatNode(int caseType, String caseId) {
        this.caseType = caseType;
        this.caseId = caseId;
    }
}
