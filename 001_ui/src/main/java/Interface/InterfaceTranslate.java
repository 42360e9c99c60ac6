package Interface;

/**
 * Looks up display text for a key; Mytranslator implements it.
 */
public interface InterfaceTranslate {
    String getTranslate(String strKey);
}
