/*
 * Builds, once when the class loads, three lookup tables that tie component classes to test-object
 * prototypes: component class to its ordered prototype list, prototype class to the component
 * classes it was registered under, and the string from getMicclass() to prototypes. Only the
 * static initializer fills them, through add and addToMicClassMap, so the public getters just read
 * what exists once loading is done. Each getter returns an iterator over the stored list, or null
 * when the key was never registered. Component classes are loaded by name, and a load failure ends
 * registration early unless it hits one of the separately guarded Oracle Applications entries.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.OracleAgentEnvironment;
import com.melsaro.aladdin.debug.Logging;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * classMap gives each getMicclass() string one list, kept in registration order. An
 * ncaToTestObject value is replaced, not extended, if add runs twice for one component class.
 * testObjectToNca is keyed by exact runtime class, so TextArea and TextField are separate keys
 * even though one extends the other.
 */
public class TestObjectsRegistry
{
    //map between class name -> object prototypes
    private static HashMap classMap = new HashMap();
    //NCA component -> Test Object prototype
    private static HashMap ncaToTestObject = new HashMap();
    //Test Object prototype -> NCA component
    private static HashMap testObjectToNca = new HashMap();

    /**
     * Each of these class fields starts null, so the null check in the initializer loads it
     * through loadClass exactly once.
     */
    static Class radioButtonClass;
    static Class popListClass;
    static Class textAreaClass;
    static Class textFieldClass;
    static Class checkboxClass;
    static Class buttonClass;
    static Class alertDialogClass;
    static Class choiceBoxClass;
    static Class flexWindowClass;
    static Class javaContainerClass;
    static Class listOfValuesClass;
    static Class statusBarClass;
    static Class formCanvasClass;
    static Class tabControlClass;
    static Class listClass;
    static Class treeClass;
    static Class formWindowClass;
    static Class runformClass;
    static Class scrollerClass;

    static {
        //
        //NCA-to-Testobject maps
        //
        try {
            // Any Throwable from here on, including the NoClassDefFoundError thrown by loadClass,
            // jumps to the outer catch and skips every later registration, so the order of these
            // calls decides what is still mapped after a failure.
            add(         
                    radioButtonClass == null ? (radioButtonClass = loadClass("com.melsaro.aladdin.nca.NCARadioButton")) : radioButtonClass,                             
                    new TestObjectPrototype[] {new RadioGroup(null)}
            );
            add(                           
                    popListClass == null ? (popListClass = loadClass("com.melsaro.aladdin.nca.NCAPopList")) : popListClass,                    
                    new TestObjectPrototype[] {new ComboBoxField(null)}
            );
            add(
                    textAreaClass == null ? (textAreaClass = loadClass("com.melsaro.aladdin.nca.NCATextArea")) : textAreaClass, 
                    new TestObjectPrototype[] {new TextArea(null)}
            );
            add(                     
                    textFieldClass == null ? (textFieldClass = loadClass("com.melsaro.aladdin.nca.NCATextField")) : textFieldClass,                   
                    new TestObjectPrototype[] {new TextField(null)}
            );
            add(
                    checkboxClass == null ? (checkboxClass = loadClass("com.melsaro.aladdin.nca.NCACheckbox")) : checkboxClass,                  
                    new TestObjectPrototype[] {new CheckBoxField(null)}
            );
            add(                   
                    buttonClass == null ? (buttonClass = loadClass("com.melsaro.aladdin.nca.NCAButton")) : buttonClass,                  
                    new TestObjectPrototype[] {new Button(null)}
            );
            add(                    
                    alertDialogClass == null ? (alertDialogClass = loadClass("com.melsaro.aladdin.nca.NCAAlertDialog")) : alertDialogClass,                    
                    new TestObjectPrototype[] {new AlertDialog(null)}
            );
      
            // These two entries are registered only when the environment reports Oracle
            // Applications, and each has its own catch so a failure here is logged and
            // registration goes on with JavaContainer.
            if (OracleAgentEnvironment.getInstance().isOracleApplications()) {
                try
                {
                    add( 
                            choiceBoxClass == null ? (choiceBoxClass = loadClass("com.melsaro.aladdin.nca.NCAChoiceBox")) : choiceBoxClass,                   
                            new TestObjectPrototype[] {new ChoiceBox(null)}
                    );
                }
                catch(Throwable e)
                {
                    Logging.error("Exception during ChoiceBox TO map creation");
                    Logging.logStackTrace(e);
                }
                try
                {   
                    add( 
                            flexWindowClass == null ? (flexWindowClass = loadClass("com.melsaro.aladdin.nca.NCAFlexWindow")) : flexWindowClass,                   
                            new TestObjectPrototype[] {new FlexWindow(null)}
                    );
                }
                catch(Throwable e)
                {
                    Logging.error("Exception during FlexWindow TO map creation");
                    Logging.logStackTrace(e);
                }
            }
            add(
                    javaContainerClass == null ? (javaContainerClass = loadClass("com.melsaro.aladdin.nca.NCAJavaContainer")) : javaContainerClass, 
                    new TestObjectPrototype[] {new JavaContainer(null)}
            );
            add(
                    listOfValuesClass == null ? (listOfValuesClass = loadClass("com.melsaro.aladdin.nca.NCAListOfValues")) : listOfValuesClass,                   
                    new TestObjectPrototype[] {new ListOfValues(null)}
            );
            add(
                    statusBarClass == null ? (statusBarClass = loadClass("com.melsaro.aladdin.nca.NCAStatusBar")) : statusBarClass,                    
                    new TestObjectPrototype[] {new StatusLine(null)}
            );
            // One component class can map to several prototypes; the list keeps array order, so
            // for a form canvas the iterator yields ToolBar before TabbedRegion.
            add(
                    formCanvasClass == null ? (formCanvasClass = loadClass("com.melsaro.aladdin.nca.NCAFormCanvas")) : formCanvasClass,                  
                    new TestObjectPrototype[] 
                    {
                       new ToolBar(null),
                       new TabbedRegion(null)
                    }
            );
            add(                   
                    tabControlClass == null ? (tabControlClass = loadClass("com.melsaro.aladdin.nca.NCATabControl")) : tabControlClass,                    
                    new TestObjectPrototype[] {new TabControl(null)}
            );
            add(                    
                    listClass == null ? (listClass = loadClass("com.melsaro.aladdin.nca.NCAList")) : listClass,                    
                    new TestObjectPrototype[] {new TList(null)}
            );
            add(                    
                    treeClass == null ? (treeClass = loadClass("com.melsaro.aladdin.nca.NCATree")) : treeClass,                    
                    new TestObjectPrototype[] {new Tree(null)}
            );
            // Five prototypes share the form-window component, and getTestObjectPrototypeFromNca
            // hands them back in this order with FormWindow last.
            add(                   
                    formWindowClass == null ? (formWindowClass = loadClass("com.melsaro.aladdin.nca.NCAFormWindow")) : formWindowClass,                
                    new TestObjectPrototype[] 
                    {
                       new Navigator(null),
                       new Logon(null),
                       new Calendar(null),
                       new Picklist(null),                   
                       new FormWindow(null)
                    }
             );
            add(
                    runformClass == null ? (runformClass = loadClass("com.melsaro.aladdin.nca.NCARunform")) : runformClass,                    
                    new TestObjectPrototype[] 
                    {
                       new Applications(null)
                    }
            );
            add(
                    scrollerClass == null ? (scrollerClass = loadClass("com.melsaro.aladdin.nca.NCAScroller")) : scrollerClass,                    
                    new TestObjectPrototype[] 
                    {
                       new Scroller(null)
                    }
            );                            
                        
            // FlexField and DialogButton go only into classMap: they can be found by class-name
            // string but have no entry in either component-class map.
            if (OracleAgentEnvironment.getInstance().isOracleApplications()) {
                try
                {
                	addToMicClassMap(new FlexField(null));	
                }
                catch(Throwable e)
                {
                    Logging.error("Exception during FlexField TO map creation");
                    Logging.logStackTrace(e);
                }
            }
            
            addToMicClassMap(new DialogButton(null));
                        
        }
        catch(Throwable e) {
            Logging.error("Exception during TO map creation");
            Logging.logStackTrace(e);
            // Entries added before the failure stay in the maps, so this count shows how many
            // component classes made it in.
            Logging.error("number of items in map " + ncaToTestObject.size());
        }
        
    }
    

    

    /**
     * Returns null rather than an empty iterator for an unknown key, so callers of the three
     * public getters must check for null.
     */
    private static Iterator getIteratorFromHash(HashMap map, Object key) {
        ArrayList list = (ArrayList) map.get(key);
        if (list == null) {
            return null;
        }
        return list.iterator();
    }
    
    /**
     * Creates and stores an empty list the first time a key is used, which lets the add helpers
     * append without checking.
     */
    private static ArrayList getOrCreateArrayListInHash(HashMap map, Object key) {
        ArrayList list = (ArrayList) map.get(key);
        if (list == null) {
            list = new ArrayList();
            map.put(key, list);
        }
        return list;
    }
    
    /**
     * The argument must be non-null because the debug line calls getName on it before the lookup;
     * matching is by exact class, not by superclass.
     */
    public static Iterator getNcaFromTestObject(Class testObjectClass) {
        Logging.debug("TestObjectRegistry::getNcaFromTestObject " + testObjectClass.getName());
        return getIteratorFromHash(testObjectToNca, testObjectClass);
    }
    
    public static Iterator getTestObjectPrototypeFromNca(Class ncaClass) {
        Logging.debug("TestObjectRegistry::getTestObjectPrototypeFromNca " + ncaClass.getName());
        return getIteratorFromHash(ncaToTestObject, ncaClass);
    }

    public static Iterator getTestObjectPrototypeFromClassName(String className)
    {
    	Logging.debug("TestObjectRegistry::getTestObjectPrototypeFromClassName " + className);
        return getIteratorFromHash(classMap, className);
    }
    
    
    private static void add(Class ncaComponent, TestObjectPrototype prototype) {
        add(ncaComponent, new TestObjectPrototype[] {prototype});
    }
    
    /**
     * For each prototype, in array order, records the reverse link and the class-name entry, then
     * stores the collected list under the component class; an empty array stores an empty list.
     */
    private static void add(Class ncaComponent, TestObjectPrototype[] prototypes) {
        List list = new ArrayList(prototypes.length);
        for (int i = 0; i < prototypes.length; i++) {
            TestObjectPrototype prototype = prototypes[i];
            addToTestObjectMap(prototype.getClass(), ncaComponent);
            list.add(prototype);
            addToMicClassMap(prototype);                
        }             
        ncaToTestObject.put(ncaComponent, list);
    }
    

    private static void addToTestObjectMap(Class testObjectPrototype, Class ncaComponent) {
        ArrayList list = getOrCreateArrayListInHash(testObjectToNca, testObjectPrototype);
        list.add(ncaComponent);
    } 
    
    private static void addToMicClassMap(TestObjectPrototype prototype) {
        String micClass = prototype.getMicclass();
        ArrayList list = getOrCreateArrayListInHash(classMap, micClass);
        list.add(prototype);
    } 
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so it passes ordinary
     * Exception handlers and is caught only by the Throwable catches in the initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className); 
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
