package biz;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.spans.SpanNearQuery;
import org.apache.lucene.search.spans.SpanQuery;
import org.apache.lucene.search.spans.SpanTermQuery;

/**
 * Services of the index: span terms for NEAR queries, the volume id of a drive letter, and the
 * synonyms of a word from synonym.txt in the working directory (one group of words a line,
 * separated by commas).
 */
public final class IndexingService {
	public static final IndexingService service = new IndexingService();
	/**
	 * Both names refer to the same single instance.
	 */
	public static final IndexingService instance = service;
	public static final String SYNONYM_FILE = "synonym.txt";

	private final Map<String, String> drives = new HashMap<String, String>();
	private List<String[]> synonyms = null;

	/** The span of a word as the analyzer indexes it; a word of several tokens spans them in order. */
	public SpanQuery spanTerm(String field, String word) {
		List<SpanQuery> spans = new ArrayList<SpanQuery>();
		// The indexing analyzer is used so the span terms equal the indexed terms.
		try (TextAnalyzer analyzer = new TextAnalyzer(); TokenStream ts = analyzer.tokenStream(field, word)) {
			CharTermAttribute term = ts.addAttribute(CharTermAttribute.class);
			ts.reset();
			while (ts.incrementToken())
				spans.add(new SpanTermQuery(new Term(field, term.toString())));
			ts.end();
		} catch (IOException e) {
			// If reading fails, the word falls back to a single lowercased term below.
			spans.clear();
		}
		if (spans.isEmpty())
			return new SpanTermQuery(new Term(field, word.toLowerCase()));
		if (spans.size() == 1)
			return spans.get(0);
		// Slop 0 and in order: a word of two tokens matches only where they stand next to each
		// other in that order.
		return new SpanNearQuery(spans.toArray(new SpanQuery[0]), 0, true);
	}

	/** The volume serial of a drive letter, "" when there is no such drive. */
	public synchronized String driveOf(String letter) {
		String id = drives.get(letter);
		if (id == null) {
			try {
				// The letter gets ":\" appended, so "C" asks for the store of "C:\"; "volume:vsn"
				// is a Windows file-store attribute.
				Object vsn = Files.getFileStore(Paths.get(letter + ":\\")).getAttribute("volume:vsn");
				// The serial is written in upper-case hex, so 0x1A2B3C4D gives "1A2B3C4D"; a
				// negative int gives eight digits.
				id = Integer.toHexString((Integer) vsn).toUpperCase();
			} catch (Exception e) {
				// "" is cached as well, so a missing drive is not probed again until reset or
				// clearIndex.
				id = "";
			}
			drives.put(letter, id);
		}
		return id;
	}

	/** Forgets the drive ids found so far. */
	public synchronized void clearIndex() {
		drives.clear();
	}

	/** Called before each indexing pass: drive ids and synonyms are read again. */
	public synchronized void reset() {
		drives.clear();
		synonyms = null;
	}

	public synchronized List<String> getSynonyms(String word) {
		if (synonyms == null) {
			// The file is read once; a missing or unreadable file leaves an empty list until
			// reset.
			synonyms = new ArrayList<String[]>();
			try {
				File f = new File(SYNONYM_FILE);
				if (f.exists())
					for (String line : FileUtils.readLines(f, StandardCharsets.UTF_8))
						synonyms.add(line.trim().split("\\s*,\\s*"));
			} catch (IOException e) {
				System.out.println("IndexingService: " + e.getMessage());
			}
		}
		List<String> result = new ArrayList<String>();
		for (String[] group : synonyms)
			for (String w : group)
				if (w.equalsIgnoreCase(word)) {
					for (String s : group)
						if (!s.equalsIgnoreCase(word) && !s.isEmpty() && !result.contains(s))
							result.add(s);
					// Any group that holds the word adds its other members; duplicates and empty
					// entries are left out.
					break;
				}
		return result;
	}
}
