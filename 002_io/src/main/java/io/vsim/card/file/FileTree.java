package io.vsim.card.file;

import io.vsim.card.apdu.ApduException;
import io.vsim.card.apdu.StatusWord;
import io.vsim.card.util.OctetString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tree holds the root together with a DF-name index of the files it was built from. Files are
 * selected by an ID path from the root, by an ID relative to a directory, or by DF name.
 */
public final class FileTree {
    // The root file: the main entry point for clients of the file system
    public final SimFile root;

    // Mapping from DF name to file
    private final Map<OctetString, SimFile> filesByName;

    private FileTree(SimFile root, Map<OctetString, SimFile> filesByName) {
        this.root = root;
        this.filesByName = filesByName;
    }

    /**
     * Follows the given file IDs down from the current directory, one level per ID.
     *
     * @param current The current directory.
     * @param fileIds The file IDs of the path below the current directory.
     * @return The file at the end of the path.
     * @throws ApduException Failure code.
     */
    public static SimFile selectPath(SimFile current, short... fileIds) throws ApduException {
        // Find the first hit in each directory
        SimFile result = current;
        // An empty path returns current itself. When several children share an ID, the first one
        // in the list is chosen.
        for (short fileId : fileIds) {
            // Check if the child file matches the ID
            SimFile hit = null;
            for (SimFile child : result.children) {
                if (child.fileId == fileId) {
                    hit = child;
                    break;
                }
            }

            // No child with this ID
            result = hit;
            if (result == null) {
                throw new ApduException(StatusWord.FILE_NOT_FOUND);
            }
        }
        return result;
    }

    /**
     * Only the files given here are indexed, not their descendants. If two files share a DF name,
     * the later one in the list replaces the earlier.
     */
    public static FileTree fromChildren(SimFile current, List<SimFile> children) {
        Map<OctetString, SimFile> filesByName = new HashMap<>();
        for (SimFile child : children) {
            filesByName.put(child.dfName, child);
        }
        return new FileTree(current, filesByName);
    }

    /**
     * Selects a file by ID relative to the given directory: its children, its parent, the parent's
     * children, the directory itself, or the MF.
     *
     * @param parent The current directory.
     * @param fileId The file ID to search for.
     * @return The file corresponding to the given ID.
     * @throws ApduException Failure code.
     */
    public final SimFile findChild(SimFile parent, short fileId) throws ApduException {
        // Check if the child file matches the ID
        for (SimFile child : parent.children) {
            // A matching child takes priority over the parent, siblings and the directory itself
            // when IDs are equal.
            if (child.fileId == fileId) {
                return child;
            }
        }

        // This is either the current, the parent, or this ID is not found
        if (parent.hasParent()) {
            SimFile grandmaParent = parent.getParent();
            if (grandmaParent.fileId == fileId) {
                return grandmaParent;
            }

            // The siblings include the current directory itself, since it is one of its parent's
            // children.
            for (SimFile sibling : grandmaParent.children) {
                if (sibling.fileId == fileId) {
                    return sibling;
                }
            }
        }

        if (parent.fileId == fileId) {
            return parent;
        }
        // The MF can always be selected by its file ID
        else if (fileId == 0x3F00) {
            return root;
        } else {
            throw new ApduException(StatusWord.FILE_NOT_FOUND);
        }
    }

    /**
     * This provides the selection by name, among the files the tree was created with.
     *
     * @param dfName The name to search for.
     * @return The file corresponding to the given name.
     * @throws ApduException Failure code.
     */
    public final SimFile findByName(OctetString dfName) throws ApduException {
        // Checking containsKey before get separates a missing name from a key whose value is null.
        if (!filesByName.containsKey(dfName)) {
            throw new ApduException(StatusWord.FILE_NOT_FOUND);
        } else {
            return filesByName.get(dfName);
        }
    }

    /**
     * Attempts to select a file by a path of file IDs, starting below the root.
     *
     * @param fileIds The list of file IDs.
     * @return The file at the end of the path.
     * @throws ApduException Failure code.
     */
    public final SimFile select(short... fileIds) throws ApduException {
        // The path starts below root, so root's own ID must not be its first element.
        return selectPath(root, fileIds);
    }
}
