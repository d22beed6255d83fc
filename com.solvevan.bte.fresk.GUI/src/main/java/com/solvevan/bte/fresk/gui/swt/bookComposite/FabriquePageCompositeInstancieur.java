package com.solvevan.bte.fresk.gui.swt.bookComposite;

/**
 * Fabrique pour l'instanciation des pages composites.
 */
public final class FabriquePageCompositeInstancieur {
    /** Le holder de l'instance de la classe */
    private static final class Holder {
        /**
         * Holder idiom: the instance is created on first access, and JVM class initialization
         * makes that creation thread-safe.
         */
        static final FabriquePageCompositeInstancieur INSTANCE = new FabriquePageCompositeInstancieur();
    }

    /** L'instance de l'instancieur de pages composites */
    private PageCompositeInstancieur instancieurPC = null;

    /**
     * Constructeur par défaut
     */
    private FabriquePageCompositeInstancieur() {
        this.instancieurPC = new PageCompositeInstancieur();
    }

    /**
     * Obtention de l'instance de la classe
     * @return l'instance de la classe
     */
    public static FabriquePageCompositeInstancieur getInstance() {
        return FabriquePageCompositeInstancieur.Holder.INSTANCE;
    }

    /**
     * Obtention de l'instance de l'instancieur de pages composites
     * 
     * @return l'instance de l'instancieur de pages composites
     */
    public static PageCompositeInstancieur getInstancieurPageComposite() {
        // Static shortcut to the one shared instancieur. It also triggers the holder
        // initialization.
        return FabriquePageCompositeInstancieur.Holder.INSTANCE.instancieurPC;
    }
}
