package biz;

import java.io.File;
import java.util.ArrayList;

/**
 * The list of indexes ("search folders"): per index a name, include folders and exclude folders
 * (';'-separated), an active flag, a re-index (dirty) flag and a changed flag, plus the current
 * index. configclass reads and writes it as the SearchFolder elements of config.xml.
 */
public class searchFolder {
	/**
	 * An index into the lists below; update() resets it to 0 when it is out of range.
	 */
	public int currentIndex = 0;
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> includes = new ArrayList<String>();
	private ArrayList<String> excludes = new ArrayList<String>();
	private ArrayList<Boolean> actives = new ArrayList<Boolean>();
	private ArrayList<Integer> dirties = new ArrayList<Integer>();
	private ArrayList<Integer> changes = new ArrayList<Integer>();
	/**
	 * These are parallel lists holding one value per index at the same position. Add entries only
	 * through initData so their sizes stay equal.
	 */
	private ArrayList<Integer> scopes = new ArrayList<Integer>();

	public void init() {
		names.clear();
		includes.clear();
		excludes.clear();
		actives.clear();
		dirties.clear();
		changes.clear();
		scopes.clear();
		currentIndex = 0;
	}

	public void initData(String name, String include, String exclude, boolean bActive, boolean bCurrent, int dirty) {
		names.add(name);
		includes.add(include == null ? "" : include);
		excludes.add(exclude == null ? "" : exclude);
		actives.add(bActive);
		dirties.add(dirty);
		changes.add(0);
		// scope defaults to 1; add overwrites it.
		scopes.add(1);
		if (bCurrent)
			currentIndex = names.size() - 1;
	}

	public void add(String name, String path, String masks, boolean indexContents, boolean dirty, int scope) {
		// Stores path as the include folders, masks as the exclude folders and indexContents as
		// the active flag; such an entry is never made current.
		initData(name, path, masks, indexContents, false, dirty ? 1 : 0);
		scopes.set(scopes.size() - 1, scope);
	}

	public int getIndexNumber() {
		return names.size();
	}

	public String getIndexName(int i) {
		return names.get(i);
	}

	public String getIncludeFolder(int i) {
		return includes.get(i);
	}

	public String getExcludeFolder(int i) {
		return excludes.get(i);
	}

	public String getMasks(int i) {
		return excludes.get(i);
	}

	public boolean isEnable(int i) {
		return actives.get(i);
	}

	public boolean isIndexContents(int i) {
		return actives.get(i);
	}

	public int getScope(int i) {
		return scopes.get(i);
	}

	public int getDirty(int i) {
		return dirties.get(i);
	}

	/**
	 * State 1 means the index is re-indexed by the next update: the IsReindex flag, or an entry the
	 * options dialog found changed.
	 */
	public int getFolderState(int i) {
		// A changed mark of 1 forces state 1; otherwise the stored dirty value is returned.
		return changes.get(i) == 1 ? 1 : dirties.get(i);
	}

	public void setFolderState(int i, int state) {
		// Sets both values, so setting state 0 also clears the changed mark.
		dirties.set(i, state);
		changes.set(i, state);
	}

	/** Every entry is a folder index (type 1). */
	public int getFolderType(int i) {
		return 1;
	}

	public boolean isSelected(int i) {
		return actives.get(i);
	}

	public void setChanged(int i, int changed) {
		changes.set(i, changed);
	}

	public boolean isChanged() {
		return changes.contains(1);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int i) {
		currentIndex = i;
	}

	public String getCurrentIndexName() {
		// An index past the end gives "" instead of throwing, but a negative one still throws.
		return currentIndex < names.size() ? names.get(currentIndex) : "";
	}

	public String getCurrentFolder() {
		return currentIndex < includes.size() ? includes.get(currentIndex) : "";
	}

	public String getTooltipString(int i) {
		return includes.get(i);
	}

	/** The include folders, cut to maxLen characters with "..." when longer. */
	public String getTooltipString(int i, int maxLen) {
		String s = includes.get(i);
		// E.g. maxLen 10 on a 15-character path gives the first 10 characters plus "...".
		return s.length() > maxLen ? s.substring(0, maxLen) + "..." : s;
	}

	public String getAllIncludePath() {
		StringBuilder sb = new StringBuilder();
		for (String s : includes) {
			// Empty entries are skipped, so no ";;" appears in the result.
			if (s.isEmpty())
				continue;
			if (sb.length() > 0)
				sb.append(";");
			sb.append(s);
		}
		return sb.toString();
	}

	/** The index names, one a line; bChangedOnly lists only the changed entries. */
	public String ToString(boolean bChangedOnly) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			if (bChangedOnly && changes.get(i) != 1)
				continue;
			sb.append(names.get(i)).append(": ").append(includes.get(i)).append("\n");
		}
		return sb.toString();
	}

	/** Keeps the current index in range after the entries were rebuilt. */
	public void update() {
		if (currentIndex >= names.size() || currentIndex < 0)
			currentIndex = 0;
	}

	public boolean isEmpty() {
		return names.isEmpty();
	}

	public boolean isNameListEmpty() {
		for (String s : names)
			if (s.trim().isEmpty())
				return true;
		return names.isEmpty();
	}

	public boolean isPathListEmpty() {
		for (String s : includes)
			if (s.trim().isEmpty())
				return true;
		return includes.isEmpty();
	}

	/** Every list holds one value per index. */
	public boolean isSizeCorrect() {
		int n = names.size();
		// scopes and changes are not part of this check.
		return includes.size() == n && excludes.size() == n && actives.size() == n && dirties.size() == n;
	}

	/** The first include folder that is not an existing directory, or "" when all exist. */
	public String getInvalidPath() {
		for (String s : includes)
			for (String p : s.split(";"))
				if (!p.isEmpty() && !new File(p).isDirectory())
					return p;
		return "";
	}
}
