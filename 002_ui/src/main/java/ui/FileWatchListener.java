/*
 * Turns JNotify file-system events into adds and removes on a RealTimeFileIndexingQueue. Creation
 * queues the whole new tree and deletion removes the single path. A rename removes the old path,
 * adds the new one and, for folders, remaps every descendant. A modification re-adds the path if
 * it still exists.
 */
package ui;

import java.io.File;
import java.io.IOException;

import net.contentobjects.jnotify.JNotifyListener;

/**
 * Keeps the RealTimeFileIndexingQueue in step with JNotify events. Errors are logged or dropped so the watcher keeps
 * running.
 */
public final class FileWatchListener implements JNotifyListener {
    /**
     * Must be assigned before the watcher delivers events, because every callback reads it without
     * a null check.
     */
    public RealTimeFileIndexingQueue queue;

    /**
     * Walks a renamed folder recursively. Each child's canonical path has currentPrefix replaced with
     * formerPrefix; that path is removed and the canonical path is added.
     */
    private void updateSubPaths(File folder, String currentPrefix, String formerPrefix) throws IOException {
        File[] files;
        // Called only for directories. listFiles returns null when listing fails, which surfaces
        // as an exception that fileRenamed catches and logs.
        int len = (files = folder.listFiles()).length;

        for (int i = 0; i < len; ++i) {
            File file;
            String currentPath;
            // Example: after /d/a is renamed to /d/b, child /d/b/x has canonical path /d/b/x, so
            // /d/a/x is removed and /d/b/x is added. String.replace swaps every occurrence of the
            // prefix, not just the leading one.
            String formerPath = (currentPath = (file = files[i]).getCanonicalPath()).replace(currentPrefix, formerPrefix);
            queue.remove(formerPath);
            queue.add(currentPath);
            if (file.isDirectory()) {
                updateSubPaths(file, currentPrefix, formerPrefix);
            }
        }
    }

    /**
     * Queues the path and then all of its descendants, parent before children. A path that is
     * already gone when the event is handled is skipped.
     */
    private void addTree(File file) throws IOException {
        if (file.exists() == false) {
            return;
        }

        queue.add(file.getCanonicalPath());
        if (file.isDirectory()) {
            File[] files;
            int len = (files = file.listFiles()).length;

            for (int i = 0; i < len; ++i) {
                addTree(files[i]);
            }
        }
    }

    public final void fileCreated(int wd, String rootPath, String name) {
        try {
            String fullPath = UtilityClass.getFullname(rootPath, name);
            if (UtilityClass.DebugMode) {
                System.out.println("creating " + fullPath);
            }

            // Walking the tree means a directory that arrives already holding files has every
            // entry queued, not only the folder itself.
            addTree(new File(fullPath));
            if (UtilityClass.DebugMode) {
                System.out.println(queue.toString());
            }
        } catch (Exception e) {
            UtilityClass.OutputLogFile(e.getMessage());
            return;
        }
    }

    public final void fileDeleted(int wd, String rootPath, String name) {
        try {
            String fullPath = UtilityClass.getFullname(rootPath, name);
            if (UtilityClass.DebugMode) {
                System.out.println("deleting " + fullPath + "root:" + rootPath);
            }

            // There is no existence check, because the path is gone by then. It is removed by the
            // name built from rootPath and name.
            queue.remove(fullPath);
        } catch (Exception e) {
            if (UtilityClass.DebugMode) {
                System.out.println(e.getMessage());
            }
        }

        if (UtilityClass.DebugMode) {
            System.out.println(queue.toString());
        }
    }

    public final void fileRenamed(int wd, String rootPath, String oldName, String newName) {
        try {
            String oldPath = UtilityClass.getFullname(rootPath, oldName);
            String newPath = UtilityClass.getFullname(rootPath, newName);
            if (UtilityClass.DebugMode) {
                System.out.println("wd=" + String.valueOf(wd) + "renaming " + oldPath + "->" + newPath);
            }

            File file = new File(newPath);
            // The old path is removed first and the new one added, so the queue never holds both
            // names for the renamed entry.
            queue.remove(oldPath);
            queue.add(newPath);
            if (file.isDirectory()) {
                // Argument order matters: the new path is the current prefix and the old path is
                // the former prefix that child paths are mapped back to.
                updateSubPaths(file, newPath, oldPath);
            }
        } catch (Exception e) {
            UtilityClass.OutputLogFile(e.getMessage());
        }

        if (UtilityClass.DebugMode) {
            System.out.println(queue.toString());
        }
    }

    public final void fileModified(int wd, String rootPath, String name) {
        String fullPath = UtilityClass.getFullname(rootPath, name);
        if (UtilityClass.DebugMode) {
            System.out.println("Modifying " + fullPath);
        }

        File file = new File(fullPath);
        // Modification events for paths that no longer exist add nothing. This method has no try
        // block, so an exception here reaches the JNotify caller.
        if (file.exists()) {
            queue.add(fullPath);
        }

        if (UtilityClass.DebugMode) {
            System.out.println(queue.toString());
        }
    }
}
