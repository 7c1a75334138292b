/*
 * Stores settings as string key-value pairs through Properties, with int helpers that convert
 * through decimal strings.
 */
import java.util.Properties;

/**
 * 設定ファイル
 */
public class DcgIni extends Properties {
    /**
     * Getter
     */
    String get(String s, String v) {
        return this.getProperty(s, v);
    }
    int getInt(String s, int v) {
        String ret = this.getProperty(s, Integer.toString(v));
        try{
            return Integer.parseInt(ret);
        }
        catch(NumberFormatException e) {
            // A missing key yields v, but a stored value that fails to parse yields 0.
            return 0;
        }
    }
    /**
     * Setter
     */
    void put(String s, String v) {
        this.setProperty(s, v);
    }
    void putInt(String s, int v) {
        this.setProperty(s, Integer.toString(v));
    }
}
