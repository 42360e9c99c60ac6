package ui;

import biz.TextScrollDataProvider;
import biz.SearchIndexer;
import biz.searchFolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 文書ビューワに表示するテキストを読み込むスレッド
 */
public final class ReaderThread extends Thread
{
  /**
   * The viewer.
   */
  private MyText viewer;
  
  /**
   * The renderer.
   */
  private TextScrollDataProvider renderer;
  
  /**
   * The mode.
   */
  private int               mode;
  
  /**
   * The expanded flag.
   */
  private boolean           expanded;
  
  /**
   * The index.
   */
  private int               targetIndex = -1;
  
  /**
   * The source.
   */
  private searchFolder           source;            // 検索結果
  
  /**
   * The query.
   */
  private String            query;             // 検索クエリ
  
  /**
   * The searchfolder.
   */
  private String            folder;            // 検索対象フォルダ
  
  /**
   * The path.
   */
  private String            path;              // 検索対象ファイルの絶対パス
  
  /**
   * The pattern.
   */
  private String            pattern;           // ファイルフィルタパターン
  
  /**
   * The usefilter.
   */
  private boolean           useFilter;         // ファイルフィルタを使用するか
  
  /**
   * テキストリーダスレッドを生成する
   * @param viewer the viewer
   * @param renderer the renderer
   * @param mode ビューワ表示形態(1から6)
   * @param expanded the expanded flag
   * @param targetIndex the target index
   * @param results the search results
   * @param query the query
   * @param searchFolder the search folder
   * @param path the path
   * @param pattern the pattern
   * @param useFilter whether the file filter is used
   */
  public ReaderThread(final MyText viewer, final TextScrollDataProvider renderer, final int mode, final boolean expanded, 
                      final int targetIndex, final searchFolder results, final String query, final String searchFolder,
                      final String path, final String pattern, final boolean useFilter)
  {
    this.viewer              = viewer;
    this.renderer            = renderer;
    this.mode                = mode;
    this.expanded            = expanded;
    this.targetIndex         = targetIndex;
    this.source              = results;
    this.query               = query;
    this.folder              = searchFolder;
    this.path                = path;
    this.pattern             = pattern;
    this.useFilter           = useFilter;
    
    // Asterisks are dropped and the query is split on "|" or a single space, so "foo*|bar baz"
    // yields foo, bar and baz. Consecutive separators leave empty strings, and the set removes
    // duplicates.
    String[] terms = query.replace("*", "").split("\\|| ");
    ArrayList<String>      termList = new ArrayList<String>(Arrays.asList(terms));
    Set<String>            set = new HashSet<String>();
    set.addAll(termList);
    
    renderer.setHighlightTerms(set);
    // Registers the thread name once at construction; run() applies it to this thread before any
    // rendering starts.
    UtilityClass.registerThreadName(UtilityClass.threadName, UtilityClass.threadName + UtilityClass.threadNameSuffix);
  }
  
  
  /*
   * @see java.lang.Runnable#run()
   */
  public final void run()
  {
    try
    {
      setName(UtilityClass.threadName);
      // Every mode is wrapped between beginUpdate and endUpdate; the catch ends the update too.
      renderer.beginUpdate();
      
      // 詳細表示
      if(mode == 1)
      {
        SearchIndexer indexer;
        indexer = new SearchIndexer();
        indexer.prepareConfig(0, source, source.getCurrentIndexName());
        
        LineHit[] ranges = null;
        // In mode 1, ranges are computed only when the filter is on; otherwise load receives null
        // ranges.
        if(useFilter == true)
        {
          ranges = indexer.searchFileLines(path, pattern, folder);
        }
        
        renderer.load(query, path, ranges);
        String[] lines = indexer.getLineContents(path, pattern);
        // The full-text view is switched to only when some lines were read. An empty or null
        // result leaves the previous view mode in place.
        if(lines != null && lines.length != 0)
        {
          renderer.setLines(lines);
          renderer.TextModeChanged(UtilityClass.ViewType.FullTextView);
          viewer.showFullText(expanded, targetIndex);
        }
      }
      // 要約
      else if(mode == 2)
      {
        //ドキュメントロード
        UtilityClass.OutputLogFile("thread run : showabstract : 2");
        
        SearchIndexer indexer = new SearchIndexer();
        indexer.prepareConfig(0, source, source.getCurrentIndexName());
        LineHit[] ranges = indexer.searchFileLines(path, pattern, folder);
        renderer.load(query, path, ranges);
        String[] lines = indexer.getLineContents(path, pattern);
        
        // Unlike mode 1, the lines are passed on without a null or empty check.
        renderer.setLines(lines);
        renderer.TextModeChanged(UtilityClass.ViewType.TextRangeView);
        viewer.showTextRange(targetIndex);
      }
      else if(mode == 3)
      {
        SearchIndexer indexer = new SearchIndexer();
        indexer.prepareConfig(0, source, source.getCurrentIndexName());
        LineHit[] ranges = indexer.searchFileLines(path, pattern, folder);
        renderer.load(query, path, ranges);
        renderer.TextModeChanged(UtilityClass.ViewType.LineView);
        // Mode 3 always opens the line view at -1 and ignores targetIndex; mode 6 passes
        // targetIndex.
        viewer.showLineView(-1);
      }
      // 詳細表示
      else if(mode == 4)
      {
        // Modes 4 to 6 reuse the document already loaded in the renderer and only reapply the
        // query, with no file access.
        renderer.applyQuery(query);
        viewer.setExpanded(expanded);
        renderer.TextModeChanged(UtilityClass.ViewType.FullTextView);
        viewer.showFullText(expanded, targetIndex);
      }
      else if(mode == 5)
      {
        UtilityClass.OutputLogFile("thread run : showabstract : 5");
        
        renderer.applyQuery(query);
        renderer.TextModeChanged(UtilityClass.ViewType.TextRangeView);
        viewer.showTextRange(targetIndex);
      }
      else if(mode == 6)
      {
        renderer.applyQuery(query);
        renderer.TextModeChanged(UtilityClass.ViewType.LineView);
        viewer.showLineView(targetIndex);
      }
      // Mode values outside 1 to 6 skip every branch and only close the update.
      renderer.endUpdate();
    }
    /* 予期せぬ例外をキャッチしログに記録 */
    catch(Exception e)
    {
      e.printStackTrace();
      renderer.endUpdate();
    }
  }
}
