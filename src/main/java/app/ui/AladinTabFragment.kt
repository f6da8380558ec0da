package app.ui

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import app.datetime.ImageCache
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.AladinViewModel

/**
 * One page of the Aladin pager: the downloaded meteogram image of one type for the chosen
 * locality. The AladinViewModel is the parent AladinFragment's, so all pages share its data.
 */
class AladinTabFragment : Hilt_AladinTabFragment() {

    private val aladinViewModel: AladinViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val calbevexType: String
        get() = requireArguments().getString(KEY_CALBEVEX_TYPE)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_aladin_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image = view.findViewById<ImageView>(R.id.calbevexImage)!!
        val progress = view.findViewById<ProgressBar>(R.id.progressbar_loading)!!
        aladinViewModel.getCalbevex(calbevexType).observe(viewLifecycleOwner) { uiData ->
            // A type with no stored image yet shows nothing until its download finishes.
            val path = uiData?.data?.imageUri
            val file = path?.let { ImageCache.INSTANCE.getFile(it) }
            image.setImageBitmap(file?.takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.absolutePath) })
        }
        // AladinRepository posts state 0 when a download starts and 2 when it ends.
        aladinViewModel.getCalbevexData(calbevexType).observe(viewLifecycleOwner) { loadState ->
            progress.visibility = if (loadState?.state == 0) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val KEY_CALBEVEX_TYPE = "calbevex_type"

        @JvmStatic
        fun newInstance(calbevexType: String): AladinTabFragment = AladinTabFragment().apply {
            arguments = Bundle().apply { putString(KEY_CALBEVEX_TYPE, calbevexType) }
        }
    }
}
