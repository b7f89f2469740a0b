/* Stand-in for the host modeling tool's API: only what the module calls. */
package com.garvato.modelio.api.modelio;

import com.garvato.modelio.api.diagram.IDiagramHandle;
import com.garvato.modelio.api.model.IModelingSession;
import com.garvato.modelio.api.model.uml.infrastructure.IElement;
import com.garvato.modelio.host.DiagramHandle;
import com.garvato.modelio.host.model.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * The host application: its modeling session and services.
 */
public class Modelio {
    private static final Modelio INSTANCE = new Modelio();

    private IModelingSession session;
    private final Context context = new Context();
    private final ImageService imageService = new ImageService();
    private final NavigationService navigationService = new NavigationService();
    private final EditionService editionService = new EditionService();
    private final DiagramService diagramService = new DiagramService();

    private Modelio() {
    }

    public static Modelio getInstance() {
        return INSTANCE;
    }

    /** The session set by setModelingSession, else a new empty one. */
    public synchronized IModelingSession getModelingSession() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    public synchronized void setModelingSession(IModelingSession session) {
        this.session = session;
    }

    public Context getContext() {
        return context;
    }

    public ImageService getImageService() {
        return imageService;
    }

    public NavigationService getNavigationService() {
        return navigationService;
    }

    public EditionService getEditionService() {
        return editionService;
    }

    public DiagramService getDiagramService() {
        return diagramService;
    }

    public static class Context {
        public String getLanguage() {
            return System.getProperty("host.language", "en");
        }

        /** The working directory. */
        public File getInstallationPath() {
            return new File(System.getProperty("user.dir"));
        }
    }

    /** Every icon is the same blank 16x16 image. */
    public static class ImageService {
        private Image blank;

        public Image getStereotypedImage(IElement element, String profile, boolean small) {
            return blank();
        }

        public Image getMetaclassImage(Class<? extends IElement> metaclass) {
            return blank();
        }

        private synchronized Image blank() {
            if (blank == null || blank.isDisposed()) {
                blank = new Image(null, 16, 16);
            }
            return blank;
        }
    }

    /** Records the elements the module asks to show. */
    public static class NavigationService {
        private final List<IElement> navigated = new ArrayList<IElement>();

        /** Records and prints the elements the module asks to show. */
        public void fireNavigate(IElement element) {
            navigated.add(element);
            System.out.println("navigate: " + element);
        }

        public List<IElement> getNavigated() {
            return navigated;
        }
    }

    /** Records the elements whose editor the module asks to open. */
    public static class EditionService {
        private final List<IElement> opened = new ArrayList<IElement>();

        public void openEditor(IElement element) {
            opened.add(element);
        }

        public List<IElement> getOpened() {
            return opened;
        }
    }

    public static class DiagramService {
        public IDiagramHandle getDiagramHandle(IElement diagram) {
            return new DiagramHandle(diagram);
        }
    }
}
