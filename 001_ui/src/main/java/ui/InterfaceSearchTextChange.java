/*
 * Single callback that passes a result string together with the word that was searched.
 */
package ui;

public interface InterfaceSearchTextChange {
	public void UpdateSynnonym(String result, String wordToSearch);
}
