package base

import android.os.Bundle
import android.view.WindowManager
import dagger.android.support.DaggerAppCompatActivity

/**
 * Base of the phone's camera-scanning screens (AddDeviceByQrCodeActivity): its @Inject fields are
 * filled before onCreate returns, and the screen stays on while the camera looks for a code.
 */
abstract class BaseBarcodeActivity : DaggerAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
