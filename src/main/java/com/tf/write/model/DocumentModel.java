/*
 * Keeps the editing state of one attached DocumentContext: the root and cursor elements, the
 * style, run and ruler attribute caches, and a fixed set of formatting actions. Unless built with
 * clone set to true, construction creates a style listener and two background threads that start
 * at once, and it also creates the element watcher. attachDocument registers these as caret and
 * property listeners on the context. detachDocument removes them, clears the element references,
 * then interrupts and drops the updaters. Model and property listeners are kept in
 * EventListenerLists under lazily loaded Class keys and are notified from last to first.
 */
package com.tf.write.model;

import java.util.Enumeration;

import javax.swing.Action;
import javax.swing.event.EventListenerList;

import com.tf.write.debug.Assert;
import com.tf.write.model.event.DocumentListener2;

public class DocumentModel extends ModelBase implements ViewModel {

    /**
     * Set by attachDocument and cleared by detachDocument; attach compares against it so the same
     * context is not registered twice.
     */
    private DocumentContext document;

    /**
     * One shared converter for every model; getElementMapper returns it, and its convert returns
     * null for every element.
     */
    private static final ElementConverter defaultMapper = new NullRunFactory();

    Element rootElement; // the absolute root

    /**
     * Cleared on detach and in clone; populateAttributes casts it to AttributeSet and hands it to
     * the style gateway.
     */
    Element cursorElement;

    /**
     * Always a StyleGateway after initStyles; populateAttributes casts it back, so assigning any
     * other AttributeSet here breaks that cast.
     */
    AttributeSet styleAttributes;

    /**
     * Handed to the style gateway each time populateAttributes runs.
     */
    AttributeSet styleCache;

    private SelectionChangeListener styleUpdater;

    /**
     * Returned by getInputAttributes as the attributes for typed text.
     */
    AttributeSet runCache;

    AttributeSet rulerCache;

    private ActionUpdater actionUpdater;

    private com.tf.write.model.event.a modelListener;

    private RulerUpdater rulerUpdater;

    private com.tf.write.model.event.i propertyListener;

    /**
     * Registered on attach as a caret listener, a property listener and, when the context has a
     * content host, a document listener.
     */
    private SpellerThread elementWatcher;

    /**
     * Each list stores pairs of a Class key and a listener, the layout the fire methods walk.
     */
    protected EventListenerList modelListeners = new EventListenerList();
    protected EventListenerList propertyListeners = new EventListenerList();

    /**
     * Static, so every model shares these action objects; getActions merges them with the
     * superclass actions. The justify actions carry 0, 1 and 2 for left, center and right.
     */
    private static final Action actions[] = {new NamedStyleAction("font-family-SansSerif", "SansSerif"),
            new NamedStyleAction("font-family-Monospaced", "Monospaced"), new NamedStyleAction("font-family-Serif", "Serif"),
            new FontSizeAction("font-size-8", 8), new FontSizeAction("font-size-10", 10), new FontSizeAction("font-size-12", 12),
            new FontSizeAction("font-size-14", 14), new FontSizeAction("font-size-16", 16), new FontSizeAction("font-size-18", 18),
            new FontSizeAction("font-size-24", 24), new FontSizeAction("font-size-36", 36), new FontSizeAction("font-size-48", 48),
            new SuggestAction(),
            new SetValueAction("left-justify", 0), new SetValueAction("center-justify", 1), new SetValueAction("right-justify", 2),

            new ToggleBoldAction(), new IndentDecreaseAction(), new BoldAction(), new UnderlineFontAction(), new UnderlineAction(), new StrikeThroughAction(),};

    public DocumentModel() {
        this(false);
    }

    /**
     * With clone set to true nothing is initialised and the updaters and caches stay null; clone()
     * relies on this and runs each init itself on the copy.
     */
    public DocumentModel(boolean clone) {
        if (!clone) {
            initStyleUpdater();
            initStyles();
            initActionUpdater();
            initRunCache();
            initRulerUpdater();
            initRulerCache();
            initElementWatcher();
        }
    }

    public AttributeSet getStyleAttributes() {
        return styleAttributes;
    }

    /** The attributes typed text gets: those of the run at the caret, kept by the style updater. */
    public AttributeSet getInputAttributes() {
        return runCache;
    }

    public Element getRootElement() {
        return rootElement;
    }

    public Action[] getActions() {
        return DocumentAction.mergeActions(super.getActions(), DocumentModel.actions);
    }

    public ContentHost createView() {
        return new DefaultContentHost();
    }

    /**
     * Does not check for an earlier attach, which attach() does. The document listener is added
     * only when getDocument is non-null, so a context without a content host delivers only caret
     * and property events.
     */
    public void attachDocument(DocumentContext document) {
        this.document = document;

        document.addCaretListener(actionUpdater);
        document.addPropertyChangeListener(actionUpdater);

        document.addCaretListener(styleUpdater);
        document.addPropertyChangeListener(styleUpdater);

        document.addCaretListener(rulerUpdater);
        document.addPropertyChangeListener(rulerUpdater);

        if (document.getDocument() != null) {
            document.getDocument().addDocumentListener((DocumentListener2) elementWatcher);
        }
        document.addPropertyChangeListener(elementWatcher);

        document.addCaretListener(elementWatcher);

        if (document.getCaret() != null) {
        }

    }

    /** Attaches the document unless it is the one already attached (the install attaches it first). */
    public void attach(DocumentContext document) {
        if (this.document != document) {
            attachDocument(document);
        }
    }

    /**
     * Removes the same listeners attachDocument added. The updater fields end up null, so
     * getActionUpdater and getRulerUpdater return null, and updateRuler has no updater to call,
     * until new updaters are built.
     */
    public void detachDocument(DocumentContext document) {
        this.document = null;

        document.removeCaretListener(styleUpdater);
        document.removePropertyChangeListener(styleUpdater);

        document.removeCaretListener(actionUpdater);
        document.removePropertyChangeListener(actionUpdater);

        document.removeCaretListener(rulerUpdater);
        document.removePropertyChangeListener(rulerUpdater);

        if (document.getDocument() != null) {
            document.getDocument().removeDocumentListener(elementWatcher);
        }
        document.removePropertyChangeListener(elementWatcher);

        document.removeCaretListener(elementWatcher);

        rootElement = null;
        cursorElement = null;

        actionUpdater.interrupt();
        actionUpdater = null;

        rulerUpdater.interrupt();
        rulerUpdater = null;

        elementWatcher.interrupt();
        elementWatcher = null;
    }

    /**
     * Returns the same static instance for every model.
     */
    public ElementConverter getElementMapper() {
        return defaultMapper;
    }

    /**
     * The tree references are reset, and the style updater, the caches and the updater threads are
     * rebuilt for the clone. Every other field keeps whatever super.clone copied.
     */
    public Object clone() {
        DocumentModel clone = (DocumentModel) super.clone();
        // The copy starts with no element references of its own.
        clone.cursorElement = null;
        clone.rootElement = null;
        // Fresh listener, caches and threads, so the copy never shares an updater or cache with
        // the original.
        clone.initStyleUpdater();

        clone.initStyles();
        clone.initActionUpdater();
        clone.initRunCache();
        clone.initRulerUpdater();
        clone.initRulerCache();
        clone.initElementWatcher();

        return clone;
    }

    // initializing

    private void initStyles() {
        styleCache = new AttributeSetImpl();
        styleAttributes = new StyleGateway(this);
    }

    private void initStyleUpdater() {
        styleUpdater = new SelectionChangeListener(this);
    }

    private void initRunCache() {
        runCache = new AttributeSetImpl();
    }

    /**
     * Started during construction, before any document is attached. As a daemon thread it does not
     * keep the JVM running.
     */
    private void initActionUpdater() {
        actionUpdater = new ActionUpdater(this);
        actionUpdater.setName("ActionUpdate");
        actionUpdater.setDaemon(true);
        actionUpdater.setPriority(Thread.MIN_PRIORITY);
        actionUpdater.start();
    }

    private void initRulerCache() {
        rulerCache = new AttributeSetImpl();
    }

    /**
     * Same set-up as the action updater: a minimum-priority daemon thread started at once.
     */
    private void initRulerUpdater() {
        rulerUpdater = new RulerUpdater(this);
        rulerUpdater.setName("RulerUpdate");
        rulerUpdater.setDaemon(true);
        rulerUpdater.setPriority(Thread.MIN_PRIORITY);
        rulerUpdater.start();
    }

    public SpellerThread getElementWatcher() {
        return elementWatcher;
    }

    private void initElementWatcher() {
        // Only constructed here; detachDocument interrupts it.
        elementWatcher = new SpellerThread(this);
    }

    public ActionUpdater getActionUpdater() {
        return actionUpdater;
    }

    public RulerUpdater getRulerUpdater() {
        return rulerUpdater;
    }

    /**
     * Ignores both arguments and only asks the ruler thread for an update.
     */
    public void updateRuler(ModelChangeEvent e, DocumentContext cx) {
        rulerUpdater.requestUpdate();
    }

    /**
     * Passes the event's dot and mark, with the context, to the style listener.
     */
    public void updateStyles(ModelChangeEvent e, DocumentContext cx) {
        styleUpdater.updateSelection(e.getDot(), e.getMark(), cx);
    }

    /**
     * Determines the kind of range at the caret from the tags of the enclosing elements.
     */
    public static RangeKind resolveFieldKind(int dot, int mark, DocumentContext cx) {
        ContentHost view = cx.getDocument();
        // A context whose host is not a WriteContext always counts as a plain text run.
        if (view instanceof WriteContext == false) {
            return RangeKind.TEXT_RUN;
        }
        int index = 0;

        // With dot and mark both 0, the index stays 0 and the bias is not read. Otherwise the
        // lower end is used, stepped back one when its own bias is BACKWARD: dot 5 and mark 9 with
        // a BACKWARD dot bias give index 4.
        if (dot != 0 || mark != 0) {
            if (dot <= mark) {
                index = dot;
                if (cx.getCaret().getDotBias() == Direction.BACKWARD) {
                    index = dot - 1;
                }
            } else {
                index = mark;
                if (cx.getCaret().getMarkBias() == Direction.BACKWARD) {
                    index = mark - 1;
                }
            }
        }

        Element cursor = ((WriteContext) view).getElementAt(index);
        DocumentContext writeDocument = (DocumentContext) cx;

        // The walk starts at the parent, so the cursor element's own tag is never tested; the
        // innermost enclosing element with a matching tag decides.
        Element ele = cursor.getParentElement();
        while (ele != null) {
            XML.Tag tag = (XML.Tag) ele.getAttributes().getAttribute(ModelProperties.nameKey);
            if (tag == XML.Tag.CHARACTER) {
                return RangeKind.CHARACTER;
            }
            if (tag == XML.Tag.SELECTION) {
                return RangeKind.SELECTION;
            }
            if (tag == XML.Tag.PARAGRAPH) {
                return RangeKind.PARAGRAPH;
            } else if (tag == XML.Tag.HEADER) {
                return RangeKind.HEADER;
            } else if (tag == XML.Tag.NOTE) {
                // Note types 1, 2 and 4 map to a kind. For other values, if the assertion returns,
                // the walk goes on to the parent.
                int type = ModelProperties.getNoteType(ele.getAttributes());
                switch (type) {
                case 1:
                    return RangeKind.FOOTNOTE;
                case 2:
                    return RangeKind.ROW;
                case 4:
                    return RangeKind.SECTION;
                default:
                    Assert.check(false);
                }
            } else if (tag == XML.Tag.FIELD) {
                int type = ModelProperties.getFieldType(ele.getAttributes());
                switch (type) {
                case 1:
                    return RangeKind.FIELD;
                case 2:
                    return RangeKind.TABLE;
                case 4:
                    return RangeKind.CELL;
                default:
                    Assert.check(false);
                }
            }
            ele = ele.getParentElement();
        }

        // Reached when no ancestor up to the root carries a matching tag.
        return RangeKind.TEXT_RUN;
    }

    private void dumpProperties(String title, AttributeMap map) {
        Enumeration e = map.keys();
        System.err.println("===============================" + title);
        while (e.hasMoreElements()) {
            Object k = e.nextElement();
            Object v = map.getAttribute(k);
            System.err.println(k + " = " + v);
        }
        System.err.println("-------------------------------");
    }

    /**
     * Copies the run's attributes into res, then strips internal keys, so typed text does not
     * inherit components, icons, composed text or field bookkeeping. It also refreshes the style
     * gateway's cursor and cache references.
     */
    protected void populateAttributes(Element run, AttributeSet res) {
        // Passing res to its own removeAttributes empties it, so nothing from an earlier call
        // survives the copy.
        res.removeAttributes(res);
        res.addAttributes(run.getAttributes());
        res.removeAttribute(ModelProperties.componentKey);
        res.removeAttribute(ModelProperties.iconKey);
        res.removeAttribute("$ename");
        res.removeAttribute(ModelProperties.composedTextKey);
        res.removeAttribute(ModelProperties.internalKey);

        // A non-field run loses the field markers. A field run loses its instruction, field flag
        // and form-field key only when its field info type is 0, 1 or 2; other types keep them.
        if (!ModelProperties.isFieldRun(run.getAttributes())) {
            res.removeAttribute("field run");
            res.removeAttribute("runtype");
        } else {
            FieldInfo2 fi = ModelProperties.getFieldInfo(run.getAttributes());
            if (fi != null
                    && (fi.getType() == 2 || fi.getType() == 1
                            || fi.getType() == 0)) {
                res.removeAttribute("field_instruction");
                res.removeAttribute("field run");
                res.removeAttribute(ModelProperties.formFieldKey);
            }
        }

        res.removeAttribute(ModelProperties.lineDirectionKey);

        res.removeAttribute("field nest level");
        res.removeAttribute("visible");
        // text typed next to a picture is a run of its own: the picture's data stays with it
        if (res.getAttribute(ModelKey.nameKey) == XML.Tag.PICT) {
            res.addAttribute(ModelKey.nameKey, XML.Tag.RUN);
            res.removeAttribute(XML.Tag.IMAGE);
            res.removeAttribute(XMLReader.BIN_DATA_KEY);
            res.removeAttribute(ModelProperties.shapeKey);
        }
        ((StyleGateway) styleAttributes).cursorAttributes = (AttributeSet) cursorElement;
        ((StyleGateway) styleAttributes).styleCache = styleCache;

    }

    /**
     * A plain copy of the element's attributes with nothing stripped; the char and paragraph
     * variants below work the same way.
     */
    protected void populateBasicAttributes(Element run, AttributeSet res) {
        res.removeAttributes(res);
        res.addAttributes(run.getAttributes());
    }

    // event watching

    public void addModelListener(com.tf.write.model.event.a listener) {
        // The Class key is loaded from its name on first use and cached in a static field, so add,
        // remove, get and fire all use the same key object.
        modelListeners.add((modelListenerClass == null) ? (modelListenerClass = loadClass("com.tf.write.model.event.a")) : modelListenerClass, listener);
    }

    public void removeModelListener(com.tf.write.model.event.a listener) {
        modelListeners.remove((modelListenerClass == null) ? (modelListenerClass = loadClass("com.tf.write.model.event.a")) : modelListenerClass, listener);
    }

    public com.tf.write.model.event.a[] getModelListeners() {
        return (com.tf.write.model.event.a[]) modelListeners.getListeners((modelListenerClass == null) ? (modelListenerClass = loadClass("com.tf.write.model.event.a"))
                : modelListenerClass);
    }

    /**
     * getListenerList returns pairs of key and listener, so with two listeners the array has
     * length 4 and i visits 2, then 0; the key test is by identity.
     */
    protected void fireModelChanged() {
        Object[] listeners = modelListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ((modelListenerClass == null) ? (modelListenerClass = loadClass("com.tf.write.model.event.a")) : modelListenerClass)) {
                ((com.tf.write.model.event.a) listeners[i + 1]).modelChanged();
            }
        }
    }

    protected void populateCharAttributes(Element run, AttributeSet res) {
        res.removeAttributes(res);
        res.addAttributes(run.getAttributes());
    }

    protected void populateParaAttributes(Element paragraph, AttributeSet res) {
        res.removeAttributes(res);
        res.addAttributes(paragraph.getAttributes());
    }

    public void addPropertyListener(com.tf.write.model.event.i listener) {
        propertyListeners.add((propertyListenerClass == null) ? (propertyListenerClass = loadClass("com.tf.write.model.event.i"))
                : propertyListenerClass, listener);
    }

    public void removePropertyListener(com.tf.write.model.event.i listener) {
        propertyListeners.remove((propertyListenerClass == null) ? (propertyListenerClass = loadClass("com.tf.write.model.event.i"))
                : propertyListenerClass, listener);
    }

    public com.tf.write.model.event.i[] getPropertyListeners() {
        return (com.tf.write.model.event.i[]) propertyListeners.getListeners((propertyListenerClass == null) ? (propertyListenerClass = loadClass("com.tf.write.model.event.i"))
                : propertyListenerClass);
    }

    /**
     * All five flags are passed unchanged to each listener.
     */
    protected void firePropertyChanged(AttributeMap diff, boolean deep, boolean dirty, boolean validate, boolean finishActionPerforming) {
        Object[] listeners = propertyListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ((propertyListenerClass == null) ? (propertyListenerClass = loadClass("com.tf.write.model.event.i"))
                    : propertyListenerClass)) {
                ((com.tf.write.model.event.i) listeners[i + 1]).propertyChanged(diff, deep, dirty, validate, finishActionPerforming);
            }
        }
    }

    /**
     * Returns null while no context is attached.
     */
    static DocumentContext getDocument(DocumentModel docModel) {
        return docModel.document;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so callers need no throws
     * clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Both keys are null until the first listener call loads them.
     */
    static Class modelListenerClass;

    static Class propertyListenerClass;

}
