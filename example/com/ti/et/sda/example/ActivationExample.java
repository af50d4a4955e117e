/*
 * Command-line host for the activation library: one listener prints each activation status and
 * license validation, the first argument picks an activator, the second picks a flow, and the
 * returned integer is printed. The Swing, Swing EULA and silent choices run on the main thread;
 * every other choice runs on the FX thread while the main thread waits.
 */
package com.ti.et.sda.example;

import com.ti.et.sda.ActivationWizardFactory;
import com.ti.et.sda.Activator;
import com.ti.et.sda.SDAFXActivatorEULA;
import com.ti.et.sda.SDAParentWindow;
import com.ti.et.sda.SDASwingActivatorEULA;
import com.ti.et.sda.WizardFactory.Implementation;
import com.ti.et.sda.activation.ActivationListener;
import com.ti.et.sda.activation.ActivationResultEvent;
import com.ti.et.sda.sfnt.SDAValidationEvent;

import java.util.concurrent.FutureTask;

import javafx.application.Platform;

/**
 * The host's part: starts an activator on a flow and prints what it is told.
 * Arguments: fx|swing online|register|offline|eula, tiadmin online|offline, silent,
 * SDAFXActivatorEULA or SDASwingActivatorEULA.
 */
public class ActivationExample {

    public static void main(String[] args) throws Exception {
        // With no arguments the FX wizard runs the online flow, and an unrecognised first argument
        // also falls to the default branch and gets the FX wizard.
        String activatorName = args.length > 0 ? args[0] : "fx";
        String flow = args.length > 1 ? args[1] : "online";
        ActivationListener listener = new ActivationListener() {
            @Override
            public void validateLicenseResult(ActivationResultEvent evt) {
                System.out.println("Activation result: " + evt.getStatusCode());
            }

            @Override
            public void validationPerformed(SDAValidationEvent evt) {
                System.out.println("License validation: " + evt.getValidation() + " " + evt.isValid());
            }

            @Override
            public SDAParentWindow getParentWindow() {
                return null;
            }
        };
        ActivationWizardFactory factory = new ActivationWizardFactory(listener);
        int result;
        switch (activatorName) {
        case "swing":
            result = run(factory.createActivator(Implementation.SWING), flow);
            break;
        case "SDASwingActivatorEULA":
            result = new SDASwingActivatorEULA().showEULA();
            break;
        case "silent":
            // The silent activator always takes the online flow without registration here,
            // whatever the second argument says.
            result = factory.createActivator(Implementation.SILENT).onlineActivation(false);
            break;
        default:
            // The FX runtime must be started before runLater works, and setImplicitExit(false)
            // keeps it running after the wizard's last window closes.
            Platform.startup(() -> { });
            Platform.setImplicitExit(false);
            FutureTask<Integer> call = new FutureTask<>(() -> run(activatorName.equals("tiadmin")
                    ? factory.createActivator(Implementation.TIADMIN)
                    : activatorName.equals("SDAFXActivatorEULA") ? new SDAFXActivatorEULA()
                    : factory.createActivator(Implementation.FX), flow));
            Platform.runLater(call);
            // the wizard runs on the FX thread; the call returns once its window closes
            result = call.get();
        }
        System.out.println("The activator returned " + result);
        // The FX or Swing threads started above can still be alive once the result is in, so the
        // JVM is ended explicitly.
        System.exit(0);
    }

    /**
     * register means online with registration, and online or any unknown flow name means online
     * without it.
     */
    private static int run(Activator activator, String flow) {
        switch (flow) {
        case "register":
            return activator.onlineActivation(true);
        case "offline":
            return activator.offlineActivation();
        case "eula":
            return activator.showEULA();
        default:
            return activator.onlineActivation(false);
        }
    }
}
