// The <incrowd-forms> element the app's form sheet loads from bridge_forms_base_url: shows the stored form
// (title, description, closing date) read from this server's forms service.
const origin = new URL(document.currentScript ? document.currentScript.src : location.href).origin;
customElements.define('incrowd-forms', class extends HTMLElement {
  connectedCallback() {
    const url = `${origin}/provider/forms/v1/${this.getAttribute('client-id')}/forms/${this.getAttribute('id')}`;
    fetch(url).then(r => r.ok ? r.json() : Promise.reject(r.status)).then(({data}) => {
      const t = data.theme || {};
      this.innerHTML = `<div style="background:${t.backgroundColor || '#fff'};padding:16px">
        <h2 style="color:${t.titleFontColor || '#000'}">${data.title || ''}</h2><p>${data.description || ''}</p>
        <p><small>Closes ${data.publishTo ? new Date(data.publishTo).toLocaleDateString() : 'soon'}</small></p></div>`;
    }).catch(() => { this.textContent = 'This form is not available.'; });
  }
});
