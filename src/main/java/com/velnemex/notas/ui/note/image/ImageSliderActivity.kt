package com.velnemex.notas.ui.note.image

import android.os.Bundle
import android.view.MenuItem
import com.velnemex.notas.binding.ImageSliderBinding
import com.velnemex.notas.ui.common.ViewBindingActivity

/**
 * Shows a note's pictures full screen, one page each, with the dots indicator.
 * Extras: "pictures" (ArrayList of URLs or local paths) and "position" (the page opened first).
 */
class ImageSliderActivity : ViewBindingActivity<ImageSliderBinding>(ImageSliderBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // A missing extra gives an empty pager instead of a null adapter list.
        val pictures = intent.getStringArrayListExtra("pictures") ?: arrayListOf()
        binding.viewPager.adapter = ImagePagerAdapter(supportFragmentManager, pictures)
        binding.indicator.setViewPager(binding.viewPager)
        // Set after the adapter and indicator are attached, so the page exists and the dots follow
        // it. Without the extra, page 0 opens.
        binding.viewPager.currentItem = intent.getIntExtra("position", 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow only closes the slider, returning to whatever screen started it.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
