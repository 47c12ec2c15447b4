/*
 * Shows a JavaFX preloader window holding an image loaded from a file beside the application jar,
 * then hides it once startup reaches the application's start phase. start builds and shows the
 * undecorated stage, and createScene supplies the scene from the image file. The two notification
 * handlers share the stored stage to hide it, with a 1-second fade when it is still visible.
 */
package ca.ralvivio.dsq.signaturexml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javafx.animation.FadeTransition;
import javafx.application.Preloader;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

/**
 * A class to show an 'animated' splash screen while the application initializes.
 */
public class SplashScreenLoader extends Preloader {
	
    /**
     * Stage handed in by start, kept so the notification handlers can hide it later.
     */
    private Stage splashScreen;
    public static final String SPLASH_IMAGE = "splash.png";

    VBox splashLayout;
 
    /**
     * Invoked to create the initial screen.
     */
    public void start(Stage stage) throws Exception {
       
        // If createScene returns null, the stage is still shown but has no scene, and
        // handleStateChangeNotification will then never hide it.
        splashScreen = stage;
        splashScreen.initStyle(StageStyle.UNDECORATED);

        
        splashScreen.setScene(createScene());
        splashScreen.show();
    }
 
    /**
     * Creates a splash scene using an image file located next to the application jar
     * @return the splash scene, or null if the image file does not exist
     */
    public Scene createScene() {
    	Scene scene = null;
        try {

        	// The path is a plain concatenation, so MainApp.jarPath must end with a separator for
        	// the file to be found next to the jar.
        	File splashImage = new File(MainApp.jarPath+SPLASH_IMAGE);
        	if( splashImage.exists() ){
        		
        		FileInputStream in = new FileInputStream(splashImage);
        		ImageView splash = new ImageView(new Image(in));
        		// The Image constructor reads the stream fully before returning, so closing the
        		// stream right away is fine.
        		in.close();
        		
        		
        		splashLayout = new VBox();
        		splashLayout.getChildren().addAll(splash);
        		
        		splashLayout.setStyle(
                        "-fx-padding: 5; " +
                        "-fx-background-color: cornsilk; " +
                        "-fx-border-width:5; " +
                        "-fx-border-color: " +
                            "linear-gradient(" +
                                "to bottom, " +
                                "chocolate, " +
                                "derive(chocolate, 50%)" +
                            ");"
                    );
        		splashLayout.setEffect(new DropShadow());
                
        		
        		scene = new Scene(splashLayout);
            }
        } 
        catch (IOException e) {
			// A read failure is only printed, and the method returns null as it would for a
			// missing file.
			e.printStackTrace();
		}
        return scene;
    }
 
    /**
     * Called when there's a state change event
     * @param evt the state change notification
     */
    public void handleStateChangeNotification(StateChangeNotification evt) {
    	if( evt != null && evt.getType() != null ){
    		// Other state types, such as BEFORE_LOAD and BEFORE_INIT, are ignored.
    		if( evt.getType() == StateChangeNotification.Type.BEFORE_START ){
    			if( splashScreen != null && splashScreen.getScene() != null ){
    				if( splashScreen.isShowing() ){
    					// Fades the scene root from fully opaque to transparent over 1000 ms. The
    					// stage is hidden only in the finish handler, so the fade stays visible.
    					FadeTransition ft = new FadeTransition(Duration.millis(1000), splashScreen.getScene().getRoot());
    					ft.setFromValue(1.0);
    					ft.setToValue(0.0);
    					// Captured in a final local so the anonymous handler can hide the same
    					// stage.
    					final Stage s= splashScreen;
    					EventHandler<ActionEvent> eh = new EventHandler<ActionEvent>(){
    		                
    		                public void handle(ActionEvent t) {
    		                    s.hide();
    		                }
    		            };
    					ft.setOnFinished(eh);
    					ft.play();
    					
    				}
    				else{
    					splashScreen.hide();
    				}
    			}
    		}
    		
    	}	
    }
 
    /**
     * Called when there's an application notification event
     * @param notification the application notification
     */
    public void handleApplicationNotification(PreloaderNotification notification) {
        // Only a StateChangeNotification sent as an application notification hides the stage, and
        // it hides at once without fading.
        if (notification instanceof StateChangeNotification) {
            if( splashScreen != null ){
            	splashScreen.hide();
            }
        }
    }
}
