package biz;

import java.io.IOException;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.cjk.CJKBigramFilter;
import org.apache.lucene.analysis.cjk.CJKWidthFilter;
import org.apache.lucene.analysis.core.LowerCaseFilter;
import org.apache.lucene.analysis.en.PorterStemFilter;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;

/**
 * The analyzer of the contents and line indexes: words of Latin scripts, bigrams of Chinese and
 * Japanese text, folded width and case; with the lemmatisation option (config Lem) English words
 * are reduced to their stems.
 */
public final class TextAnalyzer extends Analyzer {
	/**
	 * It is static and read when an analyzer builds its components, so the setting applies to all
	 * later analyzers.
	 */
	private static boolean lemmatize = false;

	/** Sets the lemmatisation option for the analyzers created from now on. */
	public static void configure(boolean lemmatization) {
		lemmatize = lemmatization;
	}

	@Override
	protected TokenStreamComponents createComponents(String fieldName) {
		Tokenizer source = new StandardTokenizer();
		// Width folding comes first, so full-width Latin letters are lowercased and half-width
		// kana are bigrammed like their normal forms.
		TokenStream result = new CJKBigramFilter(new LowerCaseFilter(new CJKWidthFilter(source)));
		if (lemmatize)
			result = new PorterStemFilter(result);
		return new TokenStreamComponents(source, result);
	}

	/** The indexed form of a search word: its tokens joined by spaces (the word itself if none). */
	public String normalize(String word) {
		StringBuilder sb = new StringBuilder();
		// createComponents ignores the field name, so "contents" gives the same chain as any other
		// field.
		try (TokenStream ts = tokenStream("contents", word)) {
			CharTermAttribute term = ts.addAttribute(CharTermAttribute.class);
			ts.reset();
			while (ts.incrementToken())
				sb.append(sb.length() == 0 ? "" : " ").append(term.toString());
			ts.end();
		} catch (IOException e) {
			return word;
		}
		// "Running" gives "running", or "run" with lemmatisation; text with no tokens is returned
		// unchanged.
		return sb.length() == 0 ? word : sb.toString();
	}
}
