package com.melsaro.aladdin.support;

import com.melsaro.aladdin.testobject.ReplayException;
import com.melsaro.aladdin.utils.MicTokenizerStringDelimiter;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;

import oracle.ewt.dTree.DTree;

/** Supporting class for DTree (tree class in Developer). */
public class TreeSupport extends ComponentSupport {

    /** The tree this supporting class is built for. */
    private DTree tree;

    /** Constructor.
     * @param tree The tree.
     */
    public TreeSupport(DTree tree) {
        super(tree);
        this.tree = tree;
    }

    /**
     * Selects an item in the tree.
     * @param path The path of the item to select. The path is specified as '->'-delimited list
     *  of element names. For example: path = C:->System->Screen->Screen.class
     */
    public void select(String path) throws ReplayException {
        AccessibleContext pathElement = getItem(path);
        // The action toggles selection, so it only runs when the item is not yet selected; running
        // it on a selected item would toggle it off.
        if(!pathElement.getAccessibleStateSet().contains(AccessibleState.SELECTED))
            pathElement.getAccessibleAction().doAccessibleAction(SELECT_TOGGLE_ACTION);
    }

    /**
     * Selects the #index'th item in the tree (calculated depth-first). Index starts from 1.
     */
    public void select(int index) throws ReplayException {
        // Valid indexes run from 1 to one less than the subtree size counted from the root,
        // because the root is never an item itself; anything else throws ItemNotFoundException.
        AccessibleContext rootElement = getTreeRootAccessibleContext();
        //indexing starts from 1, so don't call recursiveCountAccessibleChildren if index < 1.
        if(index < 1 || index >= recursiveCountAccessibleChildren(rootElement)) {
            throw new ReplayException.ItemNotFoundException("Item #" + index + " not found in tree.");
        }
        //indexing starts from 1, so first element is 2,
        //index = 2 -> root of the tree + one element => 1 + 1
        AccessibleContext itemToSelect = recursiveGetAccessibleChild(rootElement, index + 1);
        // The null check covers a lookup that runs past the end; an item that is already selected
        // is left as it is.
        if (itemToSelect != null && !itemToSelect.getAccessibleStateSet().contains(AccessibleState.SELECTED)) {
            itemToSelect.getAccessibleAction().doAccessibleAction(SELECT_TOGGLE_ACTION);
        }
    }


    /**
     * Returns the size of the subtree under parent, the parent itself included, so a leaf gives 1.
     * For a root with children A (holding A1) and B the result is 4, which makes item numbers 1 to
     * 3 valid in the index methods.
     */
    private int recursiveCountAccessibleChildren(AccessibleContext parent) {
        int result = 1;

        for (int i = 0; i < parent.getAccessibleChildrenCount(); ++i) {
            result += recursiveCountAccessibleChildren(
                    parent.getAccessibleChild(i).getAccessibleContext());
        }
        return result;
    }

    /**
     * Returns the index'th child of a parent accessible object, considering the accessible object
     * tree is traversed in preorder
     */
    private AccessibleContext recursiveGetAccessibleChild (AccessibleContext parent, int index) {
        // Index 1 means parent itself, so the target is found once currentIndex drops to 0. Each
        // child subtree smaller than currentIndex is skipped by subtracting its size. With root, A
        // (holding A1) and B, index 4 skips A's 2 items and reaches B with index 1.
        int currentIndex = index - 1;

        if (currentIndex == 0) {
            return parent;
        }
        for (int i = 0; i < parent.getAccessibleChildrenCount(); ++i) {
            AccessibleContext currentChild = parent.getAccessibleChild(i).getAccessibleContext();
            int count = recursiveCountAccessibleChildren(currentChild);

            if (currentIndex <= count) {
                return recursiveGetAccessibleChild(currentChild, currentIndex);
            }
            currentIndex -= count;
        }
        // Reached only when index is larger than the subtree size.
        return null;
    }

    /** Activates an item in the tree.
     * @param path The path of the item to activate. The path is specified as '->'-delimited list
     *  of element names. For example: path = C:->System->Screen->Screen.class
     */
    public void activate(String path) throws ReplayException {
        AccessibleContext pathElement = getItem(path);
        // Activation is not a toggle, so unlike select and expand it runs without checking any
        // state.
        pathElement.getAccessibleAction().doAccessibleAction(ACTIVATE_ACTION);
    }

    /**
     * Activates the #index'th item in the tree (calculated depth-first). Index starts from 1.
     */
    public void activate(int index) throws ReplayException {
        AccessibleContext rootElement = getTreeRootAccessibleContext();
        //indexing starts from 1, so don't call recursiveCountAccessibleChildren if index < 1.
        if(index < 1 || index >= recursiveCountAccessibleChildren(rootElement)) {
            throw new ReplayException.ItemNotFoundException("Item #" + index + " not found in tree.");
        }
        //indexing starts from 1, so first element is 2,
        //index = 2 -> root of the tree + one element => 1 + 1
        AccessibleContext itemToActivate = recursiveGetAccessibleChild(rootElement, index + 1);
        if (itemToActivate != null) {
            itemToActivate.getAccessibleAction().doAccessibleAction(ACTIVATE_ACTION);
        }
    }

    /** Expands an item in the tree.
     * @param path The path of the item to expand. The path is specified as '->'-delimited list
     *  of element names. For example: path = C:->System->Screen->Screen.class
     */
    public void expand(String path) throws ReplayException {
        AccessibleContext pathElement = getItem(path);
        // Toggled only when collapsed, so expanding an expanded item leaves it open.
        if(!pathElement.getAccessibleStateSet().contains(AccessibleState.EXPANDED))
            pathElement.getAccessibleAction().doAccessibleAction(EXPAND_TOGGLE_ACTION);
    }

    /**
     * Expands the #index'th item in the tree (calculated depth-first). Index starts from 1.
     */
    public void expand(int index) throws ReplayException {
        AccessibleContext rootElement = getTreeRootAccessibleContext();
        //indexing starts from 1, so don't call recursiveCountAccessibleChildren if index < 1.
        if(index < 1 || index >= recursiveCountAccessibleChildren(rootElement)) {
            throw new ReplayException.ItemNotFoundException("Item #" + index + " not found in tree.");
        }
        //indexing starts from 1, so first element is 2,
        //index = 2 -> root of the tree + one element => 1 + 1
        AccessibleContext itemToExpand = recursiveGetAccessibleChild(rootElement, index + 1);
        if (itemToExpand != null && !itemToExpand.getAccessibleStateSet().contains(AccessibleState.EXPANDED)) {
            itemToExpand.getAccessibleAction().doAccessibleAction(EXPAND_TOGGLE_ACTION);
        }
    }

    /** Collapses an item in the tree.
     * @param path The path of the item to collapse. The path is specified as '->'-delimited list
     *  of element names. For example: path = C:->System->Screen->Screen.class
     */
    public void collapse(String path) throws ReplayException {
        AccessibleContext pathElement = getItem(path);
        // Toggled only when expanded, so collapsing a collapsed item does nothing.
        if(pathElement.getAccessibleStateSet().contains(AccessibleState.EXPANDED)) {
            pathElement.getAccessibleAction().doAccessibleAction(EXPAND_TOGGLE_ACTION);
        }
    }

    /**
     * Collapses the #index'th item in the tree (calculated depth-first). Index starts from 1.
     */
    public void collapse(int index) throws ReplayException {
        AccessibleContext rootElement = getTreeRootAccessibleContext();
        //indexing starts from 1, so don't call recursiveCountAccessibleChildren if index < 1.
        if(index < 1 || index >= recursiveCountAccessibleChildren(rootElement)) {
            throw new ReplayException.ItemNotFoundException("Item #" + index + " not found in tree.");
        }
        //indexing starts from 1, so first element is 2,
        //index = 2 -> root of the tree + one element => 1 + 1
        AccessibleContext itemToCollapse = recursiveGetAccessibleChild(rootElement, index + 1);
        if (itemToCollapse.getAccessibleStateSet().contains(AccessibleState.EXPANDED)) {
            itemToCollapse.getAccessibleAction().doAccessibleAction(EXPAND_TOGGLE_ACTION);
        }
    }

    //return the last element of the path
    private AccessibleContext getItem(String path) throws ReplayException.ItemNotFoundException {
        // Lookup starts below the root: the first token is matched against the root's children,
        // and the root's own name is not part of the path. If the tokenizer yields no tokens, the
        // root itself is returned.
        AccessibleContext tokenAccessibleContext = getTreeRootAccessibleContext();

        MicTokenizerStringDelimiter pathTokenizer =
            new MicTokenizerStringDelimiter(path, "->");
        while (pathTokenizer.hasMoreTokens()) {
            //make sure the tree part is expanded to be able to find all children
            if (!tokenAccessibleContext.getAccessibleStateSet().contains(AccessibleState.EXPANDED)) {
                tokenAccessibleContext.getAccessibleAction().doAccessibleAction(EXPAND_TOGGLE_ACTION);
            }
            // Each node is expanded before its children are searched, but the node reached by the
            // last token is not, so the returned item keeps its expand state.
            tokenAccessibleContext = getChild(tokenAccessibleContext, pathTokenizer.nextToken());
        }
        return tokenAccessibleContext;
    }

     //return the root of the tree
    private AccessibleContext getTreeRootAccessibleContext() {
        // The tree's first accessible child is taken as the root; the index methods count from
        // this node.
        return tree.getAccessibleContext().getAccessibleChild(0).getAccessibleContext();
    }

    //There can be only one child with that name. Even if the string tree elements are
    //displayed as a concatenation of class name and string identifier, use the getAccessibleName().endsWith
    //because getAccessibleName() returns the string tree element.
    private AccessibleContext getChild(AccessibleContext parent, String childName) throws ReplayException.ItemNotFoundException {
        AccessibleContext ac;
        int numberOfChildren = parent.getAccessibleChildrenCount();

        for(int i = 0; i < numberOfChildren; i++) {
            ac = parent.getAccessibleChild(i).getAccessibleContext();
            // The first child in child order whose name ends with the token wins, so a token that
            // is a suffix of an earlier sibling's name matches that sibling: "Screen" matches
            // "MainScreen" before a later "Screen".
            if(ac.getAccessibleName().endsWith(childName)) {
                return ac;
            }
        }
        // When no child matches, the whole lookup fails instead of returning a partial path.
        throw new ReplayException.ItemNotFoundException("Item " + childName +
                                                        " not found in parent " + parent);
    }

    /**
     * Action indexes passed to doAccessibleAction. EXPAND_TOGGLE_ACTION serves both expand and
     * collapse, which is why both check EXPANDED first.
     */
    private static final int ACTIVATE_ACTION = 0;
    private static final int EXPAND_TOGGLE_ACTION = 1;
    private static final int SELECT_TOGGLE_ACTION = 2;
}
