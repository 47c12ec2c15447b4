/*
 * Loads the login form from login.fxml, places it in a 360 by 240 decorated window, and hands that
 * window and the loaded settings to its LoginController. Implicit exit is turned off, so the
 * JavaFX runtime stays alive while every window is hidden. The process then ends through the close
 * handler, which logs out through the controller and calls System.exit. Window icons are read from
 * files beside the jar using MainApp.jarPath, which MainApp.main must set before launch.
 */
package ca.ralvivio.dsq.signaturexml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DsqToolApplication extends Application {

	private static final Logger logger = LoggerFactory.getLogger(DsqToolApplication.class);
	/**
	 * Shared settings, created and loaded in showStage; LoginController.logoff reads minimiseApp
	 * from it statically, so it must be assigned before any logout runs.
	 */
	public static MyFileProperties propertiesFile;

	public void start(Stage initStage) throws Exception {
		Platform.setImplicitExit(false);
        showStage();
	}

    private void showStage() {
        try {
			propertiesFile = new MyFileProperties();
			propertiesFile.loadProperties();
            String fxmlFile = "/login.fxml";
            FXMLLoader loader = new FXMLLoader(DsqToolApplication.class.getResource(fxmlFile));
            Stage stage = new Stage(StageStyle.DECORATED);
            // load() must run before getController(), because the controller only exists once the
            // FXML has been loaded.
            Pane pane = loader.load();
            pane.getStylesheets().add("/styles.css");
            LoginController loginController = loader
                    .getController();           
            loginController.setProp(propertiesFile);
            loginController.setStage(stage);
    		BorderPane rootNode = new BorderPane();
    		VBox vboxCenter = new VBox(10);
    		vboxCenter.getChildren().add(pane);
    		rootNode.setCenter(vboxCenter);
    		Scene scene = new Scene(rootNode,360,240,Color.TRANSPARENT);
            stage.setTitle("Outil de signatures DSQ");
            stage.setScene(scene);
            
            // add icon
            List<Image> lstImages = new ArrayList<Image>();
            String[] imgs = {"lock16.png", "lock24.png", "lock32.png", "lock64.png", "lock128.png" };
            for (String img : imgs) {
            	// The path is built by plain concatenation, so jarPath needs the trailing slash
            	// that MainApp.main appends; a missing size is only logged.
            	File icon = new File(MainApp.jarPath+img);
            	if (icon.exists()) {
            		System.out.println("Add image "+icon.getPath());
                	lstImages.add(new Image(icon.toURI().toString()));
            	}
            	else {
            		System.out.println("Image "+MainApp.jarPath+img+" not found...");
            		logger.error("Image "+MainApp.jarPath+img+" not found...");
            	}
            }
            // Icons are set only when at least one file was found, otherwise the window keeps the
            // platform default icon.
            if (lstImages.size()>0) {
            	stage.getIcons().addAll(lstImages);
            }
        	else {
        		System.out.println("Aucune image... ");
        		logger.error("Aucune image... ");
        	}
        	pane.layout();                                
            stage.show();
    		// getWindow() returns the stage here only because the scene was attached to it above;
    		// closing the window logs out and then ends the JVM.
    		scene.getWindow().setOnCloseRequest(new EventHandler<WindowEvent>() {
    		    public void handle(WindowEvent event) {
					loginController.quitDsqTool();
					System.exit(0);
    		    }
    		});
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            logger.error("showMainStage", e);
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("showMainStage", e);
        }
    }

}
